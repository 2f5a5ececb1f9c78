/*
 * Pool task that runs ConfigLoader.reportInfo on an executor thread.
 */
package com.leo.platformlib.business.source;

class ReportTask implements Runnable {
    final ConfigLoader configLoader;

    ReportTask(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    @Override
    public void run() {
        configLoader.reportInfo();
    }
}

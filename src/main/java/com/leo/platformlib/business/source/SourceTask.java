/*
 * Pool task that runs ConfigLoader.requestSource with its callback field, which is passed on to
 * SourceRequestCallback.
 */
package com.leo.platformlib.business.source;

class SourceTask implements Runnable {
    private SourceCallback callback;
    final ConfigLoader configLoader;

    SourceTask(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    @Override
    public void run() {
        configLoader.requestSource(callback);
    }
}

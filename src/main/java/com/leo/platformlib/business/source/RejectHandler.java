/*
 * Logs a task the config executor refuses and rethrows, so the RejectedExecutionException reaches
 * whoever called execute, such as requestSourceSequence or ConfigHandler. Because the queue is
 * unbounded, rejection comes once the executor is shut down.
 */
package com.leo.platformlib.business.source;

import com.leo.platformlib.tools.Debug;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class RejectHandler implements RejectedExecutionHandler {
    final ConfigLoader configLoader;

    RejectHandler(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        Debug.e("update_sdk_sequence",
                "task rejected by " + executor.toString());
        throw new RejectedExecutionException("Rejected by " + executor.toString());
    }
}

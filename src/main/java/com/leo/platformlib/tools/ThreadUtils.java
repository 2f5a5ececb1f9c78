/*
 * Gives callers a main-thread Handler, created on first use, for posting work to the UI thread,
 * and one shared fixed pool of five threads for background work.
 */
package com.leo.platformlib.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static Handler mainHandler = null;
    /**
     * Tasks beyond five running ones wait in the pool's unbounded queue.
     */
    private static ExecutorService threadPool = Executors.newFixedThreadPool(5);

    public static void postToMain(Runnable r) {
        getMainHandler().post(r);
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            // Bound to the main looper, so runnables posted from any thread run on the main
            // thread.
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    public static synchronized void runInBackground(Runnable task) {
        // A null task is dropped without error.
        if (task != null) {
            threadPool.execute(task);
        }
    }
}

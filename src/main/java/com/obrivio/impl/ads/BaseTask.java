package com.obrivio.impl.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obrivio.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work done on a pool thread whose result is handed to onPostExecute on the main thread.
 */
public abstract class BaseTask {

    private static volatile ExecutorService pool = Executors.newCachedThreadPool();

    protected abstract Object doInBackground();

    protected void onPostExecute(Object result) {
    }

    public final void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    result = doInBackground();
                } catch (Throwable e) {
                    LogUtil.out("BaseTask", e.toString(), Log.WARN);
                }
                final Object done = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(done);
                    }
                });
            }
        });
    }

    /** A new pool for the tasks that follow; those already queued still run. */
    public static synchronized void reset() {
        ExecutorService old = pool;
        pool = Executors.newCachedThreadPool();
        old.shutdown();
    }
}

/*
 * Process-wide report queue. getRecord returns a copy of a configured record, which callers fill
 * in and pass to enqueue. Each enqueue posts message 0, so ReportHandler calls dispatch, which
 * polls one record and hands it to a background ReportTask. enqueue and dispatch share a lock
 * around the bounded queue.
 */
package com.leo.platformlib.business.request.report;

import android.os.Handler;

import com.leo.platformlib.LeoAdPlatform;
import com.leo.platformlib.business.source.ConfigLoader;
import com.leo.platformlib.tools.ThreadUtils;

import java.util.concurrent.ArrayBlockingQueue;

public class RequestReporter {

    static final RequestReporter instance = new RequestReporter();

    public static RequestReporter getInstance() {
        return instance;
    }

    private ArrayBlockingQueue<ReportRecord> queue;

    private static final Object lock = new Object();

    /**
     * While true, enqueue drops records but still posts the dispatch message.
     */
    private static boolean paused = false;

    private RequestReporter() {
        // Holds at most 100 pending records; a record that finds the queue full is dropped.
        queue = new ArrayBlockingQueue<>(100);
    }

    /**
     * Android binds a Handler made with the no-argument constructor to the Looper of the thread
     * creating it. That is the thread that loads this class, and it throws if that thread has no
     * Looper.
     */
    private static Handler handler = new ReportHandler();

    /**
     * Returns a copy so that per-request url changes do not leak into the cached config. Returns
     * null when type is null, no config is loaded, the source is unknown or has no record of
     * that type.
     */
    public ReportRecord getRecord(String source, String reqId, ReportAction type, String slot_key) {
        if (type == null)
            return null;
        ReportRecord copyRecord = null;

        SdkConfig sdkConfig = ConfigLoader.getInstance(LeoAdPlatform.getContext()).getSdkConfig();
        if (sdkConfig != null) {
            ReportSource reportSource = sdkConfig.report(source, reqId, slot_key);
            if (reportSource != null) {
                // All four ReportAction values are covered, and each picks the matching record of
                // the source.
                switch (type) {
                    case req:
                        copyRecord = reportSource.getReq();
                        break;
                    case fill:
                        copyRecord = reportSource.getFill();
                        break;
                    case imp:
                        copyRecord = reportSource.getImp();
                        break;
                    case click:
                        copyRecord = reportSource.getClick();

                        break;
                }
                if (copyRecord != null) {
                    copyRecord = copyRecord.copy();
                }
            }
        }
        return copyRecord;
    }

    public void enqueue(final ReportRecord request) {
        if (request != null) {
            synchronized (lock) {
                try {
                    if (!paused) {
                        queue.offer(request);
                    }
                    // Posted even when the record was not queued. One message per enqueue pairs
                    // with one poll per dispatch, and a dispatch that finds the queue empty does
                    // nothing.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    final void dispatch() {
        // The emptiness check runs outside the lock, so poll may still return null; that case is
        // skipped below.
        if (!queue.isEmpty()) {
            synchronized (lock) {
                try {
                    ReportRecord request = queue.poll();

                    if (request != null) {
                        send(request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Moves the network call off the handler thread; the send result only reaches ReportCallback.
     */
    private void send(final ReportRecord request) {
        if (request != null) {
            ThreadUtils.runInBackground(new ReportTask(this, request));
        }
    }

}

/*
 * Turns message 0 into one RequestReporter.dispatch call on the handler's thread; any other
 * message code is ignored.
 */
package com.leo.platformlib.business.request.report;

import android.os.Handler;
import android.os.Message;

final class ReportHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                RequestReporter.instance.dispatch();
                break;
            default:
                break;
        }
    }
}

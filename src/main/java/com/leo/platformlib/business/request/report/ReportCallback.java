/*
 * Handles the HTTP result of one report: success only logs the record's url, and errors are
 * ignored, so a failed report is not retried.
 */
package com.leo.platformlib.business.request.report;

import com.leo.platformlib.http.HttpCallback;
import com.leo.platformlib.tools.Debug;

class ReportCallback implements HttpCallback {
    final ReportTask task;
    final ReportRecord request;

    ReportCallback(ReportTask task, ReportRecord request) {
        this.task = task;
        this.request = request;
    }

    @Override
    public void onSuccess(byte[] data) {
        // 上报成功
        Debug.d("AD_LOG_PL", "日志上报： " + request.url);
    }

    @Override
    public void onError(String errMsg) {
    }
}

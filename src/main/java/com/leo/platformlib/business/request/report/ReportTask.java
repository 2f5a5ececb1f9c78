package com.leo.platformlib.business.request.report;

import com.leo.platformlib.a.HttpRequest;

class ReportTask implements Runnable {

    final RequestReporter queue;
    final ReportRecord request;

    ReportTask(RequestReporter queue, ReportRecord request) {
        this.queue = queue;
        this.request = request;
    }

    @Override
    public void run() {
        if (request != null) {
            ReportCallback callback = new ReportCallback(this, request);
            // The method must be exactly "post" or "get" in lower case; any other value sends
            // nothing. A post needs its body set.
            if (request.method.equals("post")) {
                HttpRequest.request("post", request.url,
                        0, null, request.getBodyBytes(), callback);
            } else if (request.method.equals("get")) {
                HttpRequest.request("get", request.url,
                        0, null, null, callback);
            }
        }
    }


}

/*
 * Sends one report record over HTTP as a background task: post with the JSON body, or get with no
 * body, chosen by the record's method.
 */
package com.leo.platformlib.business.request.report;

import com.leo.platformlib.http.HttpRequester;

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
            // The match is exact and case-sensitive, so a value such as "GET" sends nothing. A
            // null method throws here.
            if (request.method.equals("post")) {
                HttpRequester.request("post", request.url,
                        0, null, request.getBodyBytes(), callback);
            } else if (request.method.equals("get")) {
                HttpRequester.request("get", request.url,
                        0, null, null, callback);
            }
        }
    }


}

package com.leo.leoadlib;

import com.leo.platformlib.http.HttpCallback;
import com.leo.platformlib.http.HttpRequester;
import com.leo.platformlib.tools.Debug;

import java.util.List;

// Fires each tracker URL with a GET; the replies are only logged.
class TrackerTask implements Runnable, HttpCallback {

    final List<String> urls;

    TrackerTask(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public void run() {
        // The urls are requested one after another; an error on one does not stop the others. An
        // empty list sends nothing.
        for (String url : urls) {
            HttpRequester.request("get", url, 10000, null, null, this);
        }
    }

    @Override
    public void onSuccess(byte[] data) {
    }

    @Override
    public void onError(String msg) {
        Debug.e("LeoAdNative", "tracker error : " + msg);
    }
}

package com.facebook.ads.internal.util;

import android.os.AsyncTask;
import android.util.Log;

import com.facebook.ads.internal.f.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches each given report URL once, in the background; the answer is not read.
 */
public class ReportUrlTask extends AsyncTask<String, Void, Void> {
    @Override
    protected Void doInBackground(String... urls) {
        for (String url : urls) {
            // Null and empty URLs are skipped without a request.
            if (StringUtils.isNullOrEmpty(url)) {
                continue;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Reading the response code is what sends the request; the body is never read.
                connection.getResponseCode();
                connection.disconnect();
            } catch (IOException e) {
                Log.w("ReportUrlTask", "report failed: " + url, e);
            }
        }
        return null;
    }
}

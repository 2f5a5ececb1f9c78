/*
 * Sends simple HTTP GET and form-encoded POST requests over HttpURLConnection and returns the
 * response body as one string, with line breaks removed. The public get and post methods wrap
 * private single-attempt helpers in a retry loop that shares the same retry count and delay
 * settings. Errors are caught and printed, never thrown to the caller.
 */
package com.obrivio.impl.preload;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obrivio.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class HttpClient2 {

    /**
     * The delay before retry i is i * retryDelay. With retryCount 3, the waits after failed
     * attempts would be 0, 1000 and 2000 ms. With the current count of 1, there is exactly one
     * attempt and no real wait.
     */
    private int retryDelay = 1000;
    private int retryCount = 1;

    /**
     * Returns the first non-empty body. If every attempt fails, it returns the last result, which
     * is null after an error or a non-200 status, or "" after an empty 200 body.
     */
    public final String get(String url) {
        String resultData = "";
        for (int i = 0; i < retryCount; i++) {
            resultData = doGet(url);
            if (!TextUtils.isEmpty(resultData)) {
                return resultData;
            }
            try {
                Thread.sleep(i * retryDelay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i("dyf", "[request]:" + url + ",resultData=" + resultData);
        return resultData;
    }

    /**
     * Performs one GET with a 60 s connect timeout and a 180 s read timeout. It returns the body
     * lines joined with no separator, or null on any exception or non-200 status.
     */
    private String doGet(String urlStr) {
        HttpURLConnection conn = null;
        String responseData = "";
        InputStream in = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setReadTimeout(3 * 60 * 1000);
            conn.setConnectTimeout(1 * 60 * 1000);
            conn.setRequestMethod("GET");

            in = conn.getInputStream();
            // getInputStream is called before the status check. For error statuses,
            // HttpURLConnection throws an IOException there, so those cases usually reach the
            // catch block and return null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStreamReader isr = new InputStreamReader(in);
                BufferedReader bf = new BufferedReader(isr);
                String line;
                while ((line = bf.readLine()) != null) {
                    responseData += line;
                }
            } else {
                responseData = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            responseData = null;
        } finally {
            // Closes the stream and then disconnects, even after an exception, so no connection is
            // left open.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return responseData;
    }

    /**
     * Works like get, but leaves the loop with break, and a failed request usually gives "" rather
     * than null, because doPost starts from "" and never sets null.
     */
    public final String post(String url, Map<String, String> params) {
        String resultData = "";
        for (int i = 0; i < retryCount; i++) {
            resultData = doPost(url, params, null);
            if (!TextUtils.isEmpty(resultData)) {
                break;
            }
            try {
                Thread.sleep(i * retryDelay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultData;
    }

    /**
     * userAgent is always null when called from post, so no User-Agent header is set. If an
     * exception occurs part way through reading, the lines read so far are still returned.
     */
    private String doPost(String requestUrl, Map<String, String> params, String userAgent) {
        HttpURLConnection conn = null;
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(requestUrl);
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");
            if (!TextUtils.isEmpty(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setReadTimeout(3 * 60 * 1000);
            conn.setConnectTimeout(1 * 60 * 1000);// 60s
            // The body is written only when the encoded parameters are non-blank. An empty or null
            // map sends a POST with no body.
            String param = buildQuery(params);
            LogUtil.out("yhz", "url:" + realUrl + ",params:" + param);
            if (param != null && !param.trim().equals("")) {
                out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.flush();
            }
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * A Uri.Builder holding only query parameters prints as "?a=1&b=2", and substring(1) drops the
     * "?" to give a form body. appendQueryParameter encodes each key and value. The order of the
     * pairs follows the map's iteration order.
     */
    private static String buildQuery(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        } else {
            Uri.Builder builder = new Uri.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.toString().substring(1);
        }
    }

}

/*
 * Runs one blocking HTTP GET or POST on the calling thread with DefaultHttpClient and reports the
 * outcome to an HttpCallback before returning. GET appends params to the URL, while POST sends
 * httpBody as the entity. A status from 200 to 207 with a body goes to onSuccess; other statuses
 * and caught exceptions go to onError. LeoAdPlatform.start must have set the context first.
 */
package com.leo.platformlib.http;

import android.text.TextUtils;

import com.leo.platformlib.LeoAdPlatform;
import com.leo.platformlib.tools.UrlUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpRequester {
    private static String TAG = HttpRequester.class.getSimpleName();

    public static void request(String method, String url, int timeout, Map<String, String> params, byte[] httpBody, final HttpCallback cb) {

        // These checks throw instead of calling cb, so callers see IllegalArgumentException
        // directly.
        if (LeoAdPlatform.getContext() == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is null");
        }

        if (cb == null) {
            throw new IllegalArgumentException("network request call back listener is null");
        }

        HttpRequestBase httpRequestBase = null;
        InputStream is = null;
        BufferedReader reader = null;
        try {

            // A null method means GET. Names other than GET or POST, in any letter case, throw,
            // and that exception is caught below and reported through onError.
            if (null != method) {
                if(!("GET".equalsIgnoreCase(method) || "POST".equalsIgnoreCase(method))) {
                    throw new IllegalArgumentException("http method illegal");
                }
                if ("GET".equalsIgnoreCase(method)) {
                    httpRequestBase = new HttpGet(UrlUtils.appendParams(url, params));
                } else if ("POST".equalsIgnoreCase(method)) {
                    httpRequestBase = new HttpPost(url);
                    if (null != httpBody) {
                        ((HttpPost) httpRequestBase).setEntity(new ByteArrayEntity(httpBody));
                    }
                }

            } else {
                httpRequestBase = new HttpGet(UrlUtils.appendParams(url, params));
            }

            //设置UA
            httpRequestBase.addHeader("User-Agent", System.getProperty("http.agent"));

            // 设置参数
            DefaultHttpClient client = new DefaultHttpClient();

            if (timeout != -1) {
                // The budget is halved between connecting and reading: 10000 gives 5000 ms each,
                // and -1 keeps the client defaults.
                client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout / 2);
                client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout / 2);
            }

            HttpResponse response = client.execute(httpRequestBase);

            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode < 200 || responseCode > 207) {
                cb.onError("response code:" + Integer.toString(responseCode));
                return;
            }

            HttpEntity entity = response.getEntity();
            // With no entity neither callback runs, so the caller gets no result.
            if (entity != null) {
                byte[] resultBuffer = EntityUtils.toByteArray(entity);
                cb.onSuccess(resultBuffer);
            }
        } catch (OutOfMemoryError e) {
            // Caught separately because OutOfMemoryError is an Error, not an Exception.
            cb.onError(e.getMessage());
        } catch (Exception e) {
            // Also catches runtime exceptions thrown from cb.onSuccess, which then reach
            // cb.onError on the same callback.
            cb.onError((null == e) ? "error" : e.getMessage());
        } finally {
            if(null != httpRequestBase) {
                // abort releases the connection on every path, including after success.
                httpRequestBase.abort();
            }
            try {
                if (is != null)
                    is.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

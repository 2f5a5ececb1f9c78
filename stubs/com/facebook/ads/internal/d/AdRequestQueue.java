/*
 * Stand-in for the network's request queue: sends an AdRequest to the ad server in the background
 * and calls its listener back on the main thread with the answer {"placement": {...}}; an answer
 * without "placement" has none. A failed request is a network error.
 */
package com.facebook.ads.internal.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.internal.AdErrorType;
import com.facebook.ads.internal.b.AdPlacement;
import com.facebook.ads.internal.b.AdRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AdRequestQueue {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdRequestListener listener;

    public void setListener(AdRequestListener listener) {
        this.listener = listener;
    }

    public void execute(Context context, AdRequest request) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new Exception("HTTP " + connection.getResponseCode());
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(body);
                }
                JSONObject json = new JSONObject(body.toString(StandardCharsets.UTF_8.name()));
                JSONObject placement = json.optJSONObject("placement");
                AdResponse response = new AdResponse(placement == null ? null : new AdPlacement(placement));
                mainHandler.post(() -> listener.onAdResponse(response));
            } catch (Exception e) {
                mainHandler.post(() -> listener.onAdError(AdErrorType.NETWORK_ERROR.createError(e.getMessage())));
            }
        }).start();
    }
}

package com.obrivio.impl.preload;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obrivio.AdUtil;
import com.obrivio.LogUtil;
import com.obrivio.impl.ads.BaseTask;
import com.obrivio.impl.model.RedirectRecord;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;

/**
 * Follows an offer's click url through its redirects to the market url, and keeps the result
 * (RedirectRecord JSON by camp id) in the market url preferences until it expires.
 */
public final class OfferPreloader {

    private static final String TAG = OfferPreloader.class.getName();
    private static final String PREFS = "sharedpreferences_obrivio_ad_marketurl";

    private OfferPreloader() {
    }

    public interface OfferListener {
        void onOfferReady(RedirectRecord record);
    }

    /**
     * Sets record.finalUrl to the market url the click url leads to (null when it leads to none),
     * then calls the listener, if any, on the main thread. With useCache a stored, unexpired
     * market url of the camp is taken instead.
     */
    public static void preloadOffer(final Context context, final RedirectRecord record, final OfferListener listener,
                                    final boolean useCache) {
        new BaseTask() {
            @Override
            protected Object doInBackground() {
                SharedPreferences prefs = AdUtil.getSharedPreferences(PREFS, context);
                String stored = prefs.getString(record.campId, null);
                RedirectRecord cached = stored != null ? new RedirectRecord(stored) : null;
                if (useCache && cached != null && !cached.isExpired()) {
                    record.finalUrl = cached.finalUrl;
                    return null;
                }
                record.finalUrl = follow(record.clickUrl);
                if (record.finalUrl != null) {
                    prefs.edit().putString(record.campId, record.toJson()).commit();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (listener != null) {
                    listener.onOfferReady(record);
                }
            }
        }.execute();
    }

    private static String follow(String url) {
        for (int hop = 0; url != null && hop < 10; hop++) {
            if (url.startsWith("market://") || url.contains("play.google.com/store/apps/details")) {
                return url;
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(15 * 1000);
                String location = conn.getResponseCode() / 100 == 3 ? conn.getHeaderField("Location") : null;
                url = location != null ? URI.create(url).resolve(location).toString() : null;
            } catch (Exception e) {
                LogUtil.out(TAG, url + ": " + e, Log.WARN);
                url = null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return null;
    }

    /** True when the url names the (non-empty) app id. */
    public static boolean containsNonEmpty(String url, String appId) {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(appId) && url.contains(appId);
    }

    /** The url's referrer parameter, or null. */
    public static String extractReferrer(String url) {
        try {
            return Uri.parse(url).getQueryParameter("referrer");
        } catch (Exception e) {
            return null;
        }
    }

    /** Drops the expired market urls, in the background. */
    public static void scheduleExpiryCheck(final Context context) {
        new BaseTask() {
            @Override
            protected Object doInBackground() {
                SharedPreferences prefs = AdUtil.getSharedPreferences(PREFS, context);
                SharedPreferences.Editor editor = prefs.edit();
                for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                    if (new RedirectRecord(String.valueOf(entry.getValue())).isExpired()) {
                        editor.remove(entry.getKey());
                    }
                }
                editor.commit();
                return null;
            }
        }.execute();
    }
}

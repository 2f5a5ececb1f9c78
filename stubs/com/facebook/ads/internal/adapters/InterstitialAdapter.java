/*
 * Stand-in for the network's web view ad adapter (its callers also knew it as x): holds the shown
 * HTML ad and logs its impression once a showing, when the view is first seen.
 */
package com.facebook.ads.internal.adapters;

import android.content.Context;
import android.webkit.WebView;

import com.facebook.ads.internal.util.WebViewUtils;

public class InterstitialAdapter {
    private final WebView webView;
    private final AdapterListener listener;
    private InterstitialDataModel dataModel;
    private boolean impressionLogged;

    public InterstitialAdapter(Context context, WebView webView, AdapterListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    public void setDataModel(InterstitialDataModel dataModel) {
        this.dataModel = dataModel;
    }

    /** Starts a showing: its first sight logs an impression. */
    public void start() {
        impressionLogged = false;
    }

    /** The view is seen: logs the ad's impression, once a showing. */
    public void logImpression() {
        if (!impressionLogged && dataModel != null) {
            impressionLogged = true;
            listener.onImpressionLogged();
        }
    }

    /** Loads the ad again, as a new showing. */
    public void reload() {
        if (dataModel != null) {
            webView.loadDataWithBaseURL(WebViewUtils.getBaseUrl(), dataModel.getMarkup(), "text/html", "utf-8", null);
            start();
        }
    }
}

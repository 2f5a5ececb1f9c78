package com.facebook.ads.internal.util;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shared set-up and tear-down of the ad web views.
 */
public class WebViewUtils {
    /** The base URL that served markup is loaded with. */
    public static String getBaseUrl() {
        // Markup loaded against about:blank gets no origin of its own.
        return "about:blank";
    }

    /** Served markup comes from the network: it gets no access to the device's files. */
    public static void setup(WebView webView) {
        // File access is turned off before any markup is loaded.
        webView.getSettings().setAllowFileAccess(false);
    }

    /** Stops the web view and takes it out of its parent, before it is destroyed. */
    public static void cleanUp(WebView webView) {
        // The view is taken out of its parent first so it is no longer attached when it is
        // destroyed.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
    }
}

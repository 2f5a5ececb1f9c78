/*
 * Routes an AdWebView's link navigations to its listener and settles SSL errors by a shared
 * policy.
 */
package com.facebook.ads.internal.view;

import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient {
    final AdWebView webView;

    AdWebViewClient(AdWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        webView.listener.openUrl(url);
        // Returning true stops the WebView from loading the URL itself; opening it is left to the
        // listener's openUrl.
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler, SslError error) {
        // The load proceeds past the certificate error only when SslErrorPolicy.shouldProceed()
        // returns true; otherwise it is cancelled.
        if (com.facebook.ads.internal.f.SslErrorPolicy.shouldProceed()) {
            handler.proceed();
        } else {
            handler.cancel();
        }
    }
}

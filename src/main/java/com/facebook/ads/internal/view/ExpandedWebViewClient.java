package com.facebook.ads.internal.view;

import android.net.Uri;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExpandedWebViewClient extends WebViewClient {
    final ExpandedAdWebView adView;

    ExpandedWebViewClient(ExpandedAdWebView adView) {
        this.adView = adView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if ("fbad".equals(uri.getScheme()) && "close".equals(uri.getAuthority())) {
            adView.eventListener.c();
            return true;
        }

        adView.eventListener.b();

        com.facebook.ads.internal.a.a action = com.facebook.ads.internal.a.b.a(adView.getContext(), uri);
        if (action != null) {
            try {
                // pendingAction and actionStartTime are set before b() runs, so a view hidden by
                // the action can log it when it becomes VISIBLE again.
                adView.pendingAction = action.a();
                adView.actionStartTime = System.currentTimeMillis();
                action.b();
            } catch (Exception e) {
                // On failure both are cleared, so no AdEvent is logged for an action that threw.
                adView.pendingAction = null;
                adView.actionStartTime = 0;
                Log.e(ExpandedAdWebView.TAG, "Error executing action", e);
            }
        }
        // Returns true in every case, so the WebView never loads the URL itself.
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

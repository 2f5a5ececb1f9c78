/*
 * Relays the a() callback from an AdWebView's tracker to its AdViewCallbacks listener as
 * onAdEvent.
 */
package com.facebook.ads.internal.view;

class AdWebViewListener extends com.facebook.ads.internal.adapters.k {
    final AdWebView webView;
    final AdViewCallbacks listener;

    AdWebViewListener(AdWebView webView, AdViewCallbacks listener) {
        this.webView = webView;
        this.listener = listener;
    }

    @Override
    public void a() {
        listener.onAdEvent();
    }
}

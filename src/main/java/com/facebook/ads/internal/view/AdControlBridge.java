/*
 * The object AdWebView exposes to page scripts as AdControl, holding the view and a tag.
 */
package com.facebook.ads.internal.view;

public class AdControlBridge {
    private final String tag;
    final AdWebView webView;

    public AdControlBridge(AdWebView webView) {
        this.webView = webView;
        tag = AdControlBridge.class.getSimpleName();
    }
}

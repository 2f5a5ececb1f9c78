/*
 * The object ExpandedAdWebView exposes to page scripts as AdControl, holding the view and a
 * class-name tag.
 */
package com.facebook.ads.internal.view;

class ExpandedAdControlBridge {
    private final String tag;
    final ExpandedAdWebView adView;

    ExpandedAdControlBridge(ExpandedAdWebView adView) {
        this.adView = adView;
        tag = ExpandedAdControlBridge.class.getSimpleName();
    }
}

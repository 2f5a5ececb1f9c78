/*
 * Passes the interstitial adapter's onImpressionLogged callback to the view's eventListener by
 * calling its a().
 */
package com.facebook.ads.internal.view;

class ExpandedAdEventListener extends com.facebook.ads.internal.adapters.AdapterListener {
    final ExpandedAdWebView adView;

    ExpandedAdEventListener(ExpandedAdWebView adView) {
        this.adView = adView;
    }

    @Override
    public void onImpressionLogged() {
        adView.eventListener.a();

    }
}

/*
 * When a() is called, asks the view's InterstitialAdapter to log an impression.
 */
package com.facebook.ads.internal.view;

class ExpandedAdUpdateListener extends com.facebook.ads.internal.adapters.k {
    final ExpandedAdWebView adView;

    ExpandedAdUpdateListener(ExpandedAdWebView adView) {
        this.adView = adView;
    }

    @Override
    public void a() {
        adView.loader.logImpression();
    }
}

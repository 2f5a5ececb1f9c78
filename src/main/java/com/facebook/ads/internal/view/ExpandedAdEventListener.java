package com.facebook.ads.internal.view;

class ExpandedAdEventListener extends com.facebook.ads.internal.adapters.i {
    final ExpandedAdWebView adView;

    ExpandedAdEventListener(ExpandedAdWebView adView) {
        this.adView = adView;
    }

    @Override
    public void b() {
        adView.eventListener.a();

    }
}

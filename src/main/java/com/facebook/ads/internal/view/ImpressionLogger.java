/*
 * Forwards the adapter's impression-logged callback to the owning controller's event listener as a
 * fixed interstitial impression event name.
 */
package com.facebook.ads.internal.view;

import com.facebook.ads.internal.adapters.AdapterListener;

class ImpressionLogger
        extends AdapterListener {
    final InterstitialAdController controller;

    ImpressionLogger(final InterstitialAdController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onImpressionLogged() {
        this.controller.listener.onEvent("com.facebook.ads.interstitial.impression.logged");
    }
}

/* Stand-in for the network's public SDK: hands on what an AdHost tells to the app's AdListener. */
package com.facebook.ads;

import com.facebook.ads.internal.AdHostListener;
import com.facebook.ads.internal.InternalAdError;

class AdListenerForwarder extends AdHostListener {
    private final Ad ad;
    AdListener listener;

    AdListenerForwarder(Ad ad) {
        this.ad = ad;
    }

    @Override
    public void onAdReady() {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdError(InternalAdError error) {
        if (listener != null) {
            listener.onError(ad, new AdError(error));
        }
    }
}

/*
 * Stand-in for the network's public SDK: the interstitial, in its plainest form. It runs the
 * project's AdHost of the interstitial type, which shows the ad as soon as it loads.
 */
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.AdHost;
import com.facebook.ads.internal.AdSize;
import com.facebook.ads.internal.d.AdType;

/**
 * This stub has no show() or destroy(), which the SDK's InterstitialAd has.
 */
public class InterstitialAd implements Ad {
    private final AdListenerForwarder forwarder = new AdListenerForwarder(this);
    private final AdHost host;

    public InterstitialAd(Context context, String placementId) {
        host = new AdHost(context, placementId, AdType.INTERSTITIAL, AdSize.INTERSTITIAL, forwarder);
    }

    public void setAdListener(AdListener listener) {
        forwarder.listener = listener;
    }

    public void loadAd() {
        host.loadAd();
    }
}

/*
 * Adapts interstitial callbacks to the caller's IAdListener: onAdLoadFinish drops the reported
 * result and hands over the BatInterstitialAd itself, while error, show, close and click events
 * pass through unchanged.
 */
package com.obrivio.impl.ads2;

import com.obrivio.AdError;
import com.obrivio.BatInterstitialAd;
import com.obrivio.IAdListener;

final class InterstitialListenerAdapter implements IAdListener {

    private IAdListener listener;
    private BatInterstitialAd interstitial;

    InterstitialListenerAdapter(IAdListener listener, BatInterstitialAd interstitial) {
        this.listener = listener;
        this.interstitial = interstitial;
    }

    @Override
    public void onAdLoadFinish(Object adResults) {
        // adResults is ignored, so the listener always receives the interstitial that was loaded.
        this.listener.onAdLoadFinish(this.interstitial);
    }

    @Override
    public void onAdError(AdError error) {
        this.listener.onAdError(error);
    }

    @Override
    public void onAdShowed() {
        this.listener.onAdShowed();
    }

    @Override
    public void onAdClosed() {
        this.listener.onAdClosed();
    }

    @Override
    public void onAdClicked() {
        this.listener.onAdClicked();
    }

}

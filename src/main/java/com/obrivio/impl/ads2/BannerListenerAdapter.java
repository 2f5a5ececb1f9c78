/*
 * Adapts banner callbacks to the caller's IAdListener: onAdLoadFinish drops the reported result
 * and hands over the BatBannerAd itself, while error, show, close and click events pass through
 * unchanged.
 */
package com.obrivio.impl.ads2;

import com.obrivio.AdError;
import com.obrivio.BatBannerAd;
import com.obrivio.IAdListener;

final class BannerListenerAdapter implements IAdListener {

    private IAdListener listener;
    private BatBannerAd banner;

    BannerListenerAdapter(IAdListener listener, BatBannerAd banner) {
        this.listener = listener;
        this.banner = banner;
    }

    @Override
    public void onAdLoadFinish(Object adResults) {
        // adResults is ignored whatever it holds.
        this.listener.onAdLoadFinish(this.banner);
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

/*
 * Bridges BatNativeAd's BatAdListener callbacks to an IAdListener: onAdSuccess discards the ad
 * list and reports the BatNativeAd itself as the load result, and onAdClick and onAdShow map to
 * onAdClicked and onAdShowed. Errors pass through unchanged.
 */
package com.obrivio.impl.ads2;

import com.obrivio.Ad;
import com.obrivio.AdError;
import com.obrivio.BatAdListener;
import com.obrivio.BatNativeAd;
import com.obrivio.IAdListener;

import java.util.List;

final class NativeListenerAdapter implements BatAdListener {

    private IAdListener listener;
    private BatNativeAd nativeAd;

    NativeListenerAdapter(IAdListener listener, BatNativeAd nativeAd) {
        this.listener = listener;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAdError(AdError error) {
        this.listener.onAdError(error);
    }

    @Override
    public void onAdSuccess(List<Ad> ads) {
        this.listener.onAdLoadFinish(this.nativeAd);
    }

    @Override
    public void onAdClick() {
        this.listener.onAdClicked();
    }

    @Override
    public void onAdShow() {
        this.listener.onAdShowed();
    }

    @Override
    public void onAdFail() {

    }

}

/*
 * Runnable calling loadAd on the ad's mNativeAd with the ad as last argument; skipped when
 * mNativeAd is null.
 */
package com.leo.platformlib.business.request.engine;

class MaxNativeAdLoader implements Runnable {

    final MaxNativeAd nativeAd;

    MaxNativeAdLoader(MaxNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void run() {
        if (this.nativeAd.mNativeAd != null) {
            this.nativeAd.mNativeAd.loadAd(null,false,this.nativeAd);
        }
    }
}

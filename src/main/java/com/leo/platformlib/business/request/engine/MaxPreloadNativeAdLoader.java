/*
 * Same as MaxNativeAdLoader for a MaxPreloadNativeAd: loadAd on its mNativeAd gets the preload ad
 * as last argument, skipped if mNativeAd is null.
 */
package com.leo.platformlib.business.request.engine;

class MaxPreloadNativeAdLoader implements Runnable {

    final MaxPreloadNativeAd preloadAd;

    MaxPreloadNativeAdLoader(MaxPreloadNativeAd preloadAd) {
        this.preloadAd = preloadAd;
    }

    public void run() {
        if (this.preloadAd.mNativeAd != null) {
            this.preloadAd.mNativeAd.loadAd(null,false,this.preloadAd);
        }
    }
}

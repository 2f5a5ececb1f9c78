/*
 * Counts finished image loads for a BannerView. When the count equals the number of icon URLs, it
 * marks the ad loaded, notifies the listener, clears the view, builds the layout for the stored
 * orientation and then populates it. A failed load reports NO_OFFERS.
 */
package com.obrivio.impl.view;

import android.content.res.Configuration;

import com.obrivio.AdError;
import com.obrivio.impl.preload.StateListener;

final class BannerLoadListener implements StateListener {

    private BannerView bannerView;

    BannerLoadListener(BannerView bannerView){
        this.bannerView = bannerView;
    }

    @Override
    public final void onLoaded(String loadDir, int loadstate) {
        // Duplicate callbacks can push the count past the size, and then the layout is never built.
        bannerView.loadedCount++;
        // Example: with two icon URLs, the first onLoaded only raises the count to 1. The second
        // one reaches 2 and builds the layout.
        if (bannerView.iconUrls != null && bannerView.loadedCount == bannerView.iconUrls.size()) {
            bannerView.adLoaded = true;
            if (bannerView.adListener != null) {
                bannerView.adListener.onAdLoadFinish(null);
            }
            // An earlier ad's layout gives way to this one's.
            bannerView.removeAllViews();
            // If the orientation is neither portrait nor landscape, no layout is built, but
            // populateAd is still called.
            if(bannerView.orientation == Configuration.ORIENTATION_PORTRAIT) {
                bannerView.buildPortraitLayout();
            } else if(bannerView.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bannerView.buildLandscapeLayout();
            }
            bannerView.populateAd();
        }
    }

    @Override
    public final void onFailed() {
        // adLoaded is cleared only when a listener is present. Without a listener, a failure
        // leaves the flag as it was.
        if (bannerView.adListener != null) {
            bannerView.adLoaded = false;
            bannerView.adListener.onAdError(AdError.NO_OFFERS);
        }
    }
}

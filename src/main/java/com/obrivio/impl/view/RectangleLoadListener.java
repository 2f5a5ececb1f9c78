package com.obrivio.impl.view;

import android.content.res.Configuration;

import com.obrivio.AdError;
import com.obrivio.impl.preload.StateListener;

/**
 * Builds and binds the layout once both images have loaded; a failed one reports NO_OFFERS.
 */
final class RectangleLoadListener implements StateListener {

    private RectangleBannerView rectangleView;

    RectangleLoadListener(RectangleBannerView rectangleView){
        this.rectangleView = rectangleView;

    }

    @Override
    public final void onLoaded(String loadDir, int loadstate) {
        // loadedCount starts again from 0 with each ad's image list.
        rectangleView.loadedCount++;
        if (rectangleView.imageUrls != null && rectangleView.loadedCount == rectangleView.imageUrls.size()) {
            rectangleView.adLoaded = true;
            if (rectangleView.adListener != null) {
                rectangleView.adListener.onAdLoadFinish(null);
            }
            // An earlier ad's layout gives way to this one's.
            rectangleView.removeAllViews();

            // The layout follows the orientation stored on the view. An undefined orientation
            // builds nothing, and then bindAd hits null views.
            if (rectangleView.orientation == Configuration.ORIENTATION_PORTRAIT) {
                rectangleView.buildPortraitLayout();
            } else if (rectangleView.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rectangleView.buildLandscapeLayout();
            }
            rectangleView.bindAd();
        }
    }

    @Override
    public final void onFailed() {
        if (rectangleView.adListener != null) {
            rectangleView.adLoaded = false;
            rectangleView.adListener.onAdError(AdError.NO_OFFERS);
        }
    }
}

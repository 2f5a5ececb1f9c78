/*
 * Landscape Install-button listener: like the portrait one, it reports the current ad to the
 * view's adProvider, which must be set at click time.
 */
package com.obrivio.impl.view;

import android.view.View;

final class RectangleLandscapeClickListener implements View.OnClickListener {

    private RectangleBannerView rectangleView;

    RectangleLandscapeClickListener(RectangleBannerView rectangleView) {
        this.rectangleView = rectangleView;
    }

    @Override
    public final void onClick(View v) {
        rectangleView.adProvider.adClicked(rectangleView.ad);
    }
}

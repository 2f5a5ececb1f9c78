/*
 * Portrait Install-button listener: reports the view's current ad to its adProvider, which must be
 * non-null when clicked.
 */
package com.obrivio.impl.view;

import android.view.View;

final class RectangleInstallClickListener implements View.OnClickListener {

    private RectangleBannerView rectangleView;

    RectangleInstallClickListener(RectangleBannerView rectangleView) {
        this.rectangleView = rectangleView;
    }

    @Override
    public final void onClick(View v) {
        rectangleView.adProvider.adClicked(rectangleView.ad);
    }
}

/*
 * Click listener that reports the banner's current ad to its adProvider. The adProvider must be
 * non-null when the click happens.
 */
package com.obrivio.impl.view;

import android.view.View;

final class BannerAltClickListener implements View.OnClickListener {

    private BannerView bannerView;

    BannerAltClickListener(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void onClick(View v) {
        bannerView.adProvider.adClicked(bannerView.ad);
    }
}

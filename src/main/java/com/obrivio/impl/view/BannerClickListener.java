package com.obrivio.impl.view;

import android.view.View;

/**
 * Any click reports the current ad. It needs adProvider to be set.
 */
final class BannerClickListener implements View.OnClickListener {

    private BannerView bannerView;

    BannerClickListener(BannerView bannerView){
        this.bannerView = bannerView;
    }

    @Override
    public final void onClick(View v) {
        bannerView.adProvider.adClicked(bannerView.ad);
    }
}

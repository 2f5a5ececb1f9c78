package com.obrivio;

import android.content.Context;

import com.obrivio.impl.view.RectangleBannerView;

/**
 * A rectangle banner: the offer's creative image with its icon, title and rating. Make it on the
 * main thread.
 */
public class BatRectangleBanner extends BatBannerAd {

    public BatRectangleBanner(Context context, BatAdBuild build) {
        super(new RectangleBannerView(context), build);
    }
}

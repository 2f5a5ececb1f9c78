package com.obrivio;

import android.content.Context;
import android.view.View;

import com.obrivio.impl.view.BannerView;

/**
 * A small banner (icon, title, description, Install button). Make it on the main thread.
 */
public class BatBannerAd {

    private final IBannerListener view;
    private final BatAdBuild build;

    public BatBannerAd(Context context, BatAdBuild build) {
        this(new BannerView(context), build);
    }

    BatBannerAd(IBannerListener view, BatAdBuild build) {
        this.view = view;
        this.build = build;
        view.setPlacementId(build.mPlacementId);
    }

    public void setAdListener(IAdListener listener) {
        view.setAdListener(listener);
    }

    public void load() {
        view.load(build);
    }

    public boolean isAdLoaded() {
        return view.isAdLoaded();
    }

    /** The banner's view, to add to the app's layout. */
    public View getView() {
        return view.getView();
    }

    public void clean() {
        view.onClean();
    }
}

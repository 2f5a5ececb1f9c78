package com.obrivio;

import android.content.Context;
import android.view.View;

import com.obrivio.impl.view.RectangleBannerView;

/**
 * A rectangle banner: the offer's creative image with its icon, title and rating. Make it on the
 * main thread.
 */
public class BatRectangleBanner {

    private final RectangleBannerView view;
    private final BatAdBuild build;

    public BatRectangleBanner(Context context, BatAdBuild build) {
        this.build = build;
        view = new RectangleBannerView(context);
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

package com.obrivio;

import android.content.Context;

import com.obrivio.impl.interstitial.InterstitialAdLoader;

/**
 * A full-screen ad: load it, then show() it once loaded.
 */
public class BatInterstitialAd {

    private final InterstitialAdLoader loader;
    private final BatAdBuild build;

    public BatInterstitialAd(Context context, BatAdBuild build) {
        this.build = build;
        loader = new InterstitialAdLoader(context);
        loader.setPlacementId(build.mPlacementId);
    }

    public void setAdListener(IAdListener listener) {
        loader.setAdListener(listener);
    }

    public void load() {
        loader.load(build);
    }

    public boolean isAdLoaded() {
        return loader.isAdLoaded();
    }

    /** Opens the ad's screen. */
    public void show() {
        loader.show();
    }

    public void clean() {
        loader.onClean();
    }
}

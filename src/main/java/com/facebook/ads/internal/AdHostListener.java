package com.facebook.ads.internal;

import android.view.View;

/**
 * What an AdHost tells the public ad class that owns it; every call comes on the main thread.
 */
public abstract class AdHostListener {
    /** An ad loaded and waits to be shown. */
    public void onAdReady() {
    }

    /** A banner's view is to be shown in place of the one before. */
    public void onAdShown(View view) {
    }

    /**
     * Every method does nothing by default; an owner overrides only the calls it needs.
     */
    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    /** An interstitial opened over the app. */
    public void onAdExpanded() {
    }

    /** An interstitial closed. */
    public void onAdCollapsed() {
    }

    /** The placement gave no ad. */
    public void onAdError(InternalAdError error) {
    }
}

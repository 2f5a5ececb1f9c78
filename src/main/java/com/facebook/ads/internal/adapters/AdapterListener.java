package com.facebook.ads.internal.adapters;

/**
 * Told once the ad shown in a web view has logged its impression.
 */
public abstract class AdapterListener {
    /**
     * Takes no arguments; a subclass holds whatever it reports to.
     */
    public abstract void onImpressionLogged();
}

package com.facebook.ads.internal.d;

/**
 * The kinds of ad a placement is loaded as; an adapter tells which one it serves.
 */
public enum AdType {
    /**
     * AdHost uses the type to choose the adapter interface and load path.
     */
    BANNER,
    INTERSTITIAL,
    NATIVE
}

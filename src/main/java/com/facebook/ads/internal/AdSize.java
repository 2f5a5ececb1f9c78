package com.facebook.ads.internal;

/**
 * The size an ad is requested for, in dp; -1 fills the parent and 0 is the whole screen.
 */
public enum AdSize {
    NATIVE(-1, -1),
    /**
     * Full width and 50 dp high.
     */
    BANNER_HEIGHT_50(-1, 50),
    /**
     * 0 by 0 asks for the whole screen.
     */
    INTERSTITIAL(0, 0);

    public final int width;
    public final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

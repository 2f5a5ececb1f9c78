package com.obrivio.impl.ads;

import com.obrivio.impl.format.AdFormat;

/**
 * How an ad is shown. value is sent as the request's display_style (the AdFormat value) and
 * creativeKey is the creative size the ad shows, a key of the offer's creatives.
 */
public enum AdCategory {
    SMALL_BANNER(AdFormat.COMMONBANNER, null),
    RECTANGLE_BANNER(AdFormat.RECTANGLEBANNER, "1200x627"),
    NATIVE(AdFormat.NATIVEAD, null),
    INTERSTITIAL(AdFormat.INTERSTITIALAD, "1200x800");

    public final int value;
    public final String creativeKey;

    AdCategory(AdFormat format, String creativeKey) {
        this.value = format.value;
        this.creativeKey = creativeKey;
    }

    /** The category with this value; null for -1 or an unknown one. */
    public static AdCategory fromValue(int value) {
        for (AdCategory category : values()) {
            if (category.value == value) {
                return category;
            }
        }
        return null;
    }
}

package com.facebook.ads.internal.adapters;

import com.facebook.ads.internal.d.AdType;

/**
 * An adapter that loads one ad of a placement entry.
 */
public interface BaseAdAdapter {
    /**
     * AdHost drops an adapter whose type differs from the placement's.
     */
    AdType getAdType();

    void destroy();
}

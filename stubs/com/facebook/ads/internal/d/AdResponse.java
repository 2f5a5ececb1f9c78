/* Stand-in for the network's ad response: the placement that the server answered, or null. */
package com.facebook.ads.internal.d;

import com.facebook.ads.internal.b.AdPlacement;

public class AdResponse {
    private final AdPlacement placement;

    AdResponse(AdPlacement placement) {
        this.placement = placement;
    }

    public AdPlacement getPlacement() {
        return placement;
    }
}

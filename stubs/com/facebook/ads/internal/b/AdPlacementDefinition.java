/* Stand-in for the network's placement model: the placement's settings, its refresh interval. */
package com.facebook.ads.internal.b;

import org.json.JSONObject;

public class AdPlacementDefinition {
    private final long timeout;

    AdPlacementDefinition(JSONObject json) {
        this.timeout = json.optLong("refresh_ms");
    }

    /** Refresh interval in ms; 0 is unset. */
    public long getTimeout() {
        return timeout;
    }
}

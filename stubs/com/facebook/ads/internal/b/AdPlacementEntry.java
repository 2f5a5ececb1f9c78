/* Stand-in for the network's placement model: one served ad, its adapter type and its data. */
package com.facebook.ads.internal.b;

import org.json.JSONObject;

public class AdPlacementEntry {
    public final String adapterType;
    public final JSONObject data;

    AdPlacementEntry(JSONObject json) {
        this.adapterType = json.optString("type");
        this.data = json.optJSONObject("data");
    }
}

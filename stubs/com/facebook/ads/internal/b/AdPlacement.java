/*
 * Stand-in for the network's placement model, read from the server's JSON
 * {"refresh_ms": ms, "ads": [{"type": "native" | "html" | "video", "data": {...}}, ...]}.
 * next() walks the ads in order and gives null after the last.
 */
package com.facebook.ads.internal.b;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPlacement {
    private final AdPlacementDefinition definition;
    private final JSONArray ads;
    private int next;

    public AdPlacement(JSONObject json) {
        this.definition = new AdPlacementDefinition(json);
        JSONArray ads = json.optJSONArray("ads");
        this.ads = ads == null ? new JSONArray() : ads;
    }

    public AdPlacementEntry next() {
        JSONObject entry = next < ads.length() ? ads.optJSONObject(next++) : null;
        return entry == null ? null : new AdPlacementEntry(entry);
    }

    public int size() {
        return ads.length();
    }

    public AdPlacementDefinition getDefinition() {
        return definition;
    }
}

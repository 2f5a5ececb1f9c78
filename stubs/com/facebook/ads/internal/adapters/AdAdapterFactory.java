/*
 * Stand-in for the network's adapter factory: the adapter for a placement entry's type, for the
 * ad type asked: "native", "html" (a banner or an interstitial) or "video" (an interstitial).
 */
package com.facebook.ads.internal.adapters;

import com.facebook.ads.internal.d.AdType;

import org.json.JSONObject;

public class AdAdapterFactory {
    public static BaseAdAdapter create(String adapterType, AdType adType) {
        switch (adapterType) {
            case "native":
                return new NativeAdapter();
            case "html":
                return adType == AdType.BANNER ? new HtmlBannerAdapter() : new InterstitialActivityAdapter();
            case "video":
                return new InterstitialActivityAdapter();
            default:
                return null;
        }
    }

    /** The entry's data, as the adapters get it from the loader. */
    static JSONObject data(java.util.Map<String, Object> data) {
        Object entryData = data.get("data");
        return entryData instanceof JSONObject ? (JSONObject) entryData : new JSONObject();
    }

    /** An HTML ad from its data {"markup", "request_id", "width", "height"}. */
    static InterstitialDataModel model(JSONObject data) {
        return new InterstitialDataModel(data.optString("markup"), data.optString("request_id"),
                data.optInt("width"), data.optInt("height"));
    }
}

package com.obrivio.impl.entity;

import com.obrivio.AdUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The parts of an offer reply; OfferList parses the reply into them. Keys are listed in README.md.
 */
public final class OfferResponse {

    private OfferResponse() {
    }

    public static final class AdRequest {
        public String requestId;
        /** When the reply was fetched, in ms. */
        public long requestTime;

        public AdRequest(String requestId, long requestTime) {
            this.requestId = requestId;
            this.requestTime = requestTime;
        }
    }

    public static final class OfferInfo {
        public String campId;
        public String packageName;
        public String name;
        public String description;
        public String iconUrl;
        public String category;
        public String appSize;
        public float rating;
        public String downloads;
        public String previewUrl;
        /** The AdFormat value of the offer. */
        public int adFormat;
        /** 1 an image ad, 2 an app ad. */
        public int version;

        public OfferInfo(JSONObject json) {
            campId = AdUtil.optString(json, "camp_id", null);
            packageName = AdUtil.optString(json, "package_name", null);
            name = AdUtil.optString(json, "name", null);
            description = AdUtil.optString(json, "description", null);
            iconUrl = AdUtil.optString(json, "icon_url", null);
            category = AdUtil.optString(json, "category", null);
            appSize = AdUtil.optString(json, "app_size", null);
            rating = (float) json.optDouble("rating", 0);
            downloads = AdUtil.optString(json, "downloads", null);
            previewUrl = AdUtil.optString(json, "preview_url", null);
            adFormat = json.optInt("ad_format", -1);
            version = json.optInt("version", 1);
        }
    }

    public static final class OfferSlot {
        public OfferInfo offer;
        /** Image urls by size, e.g. "320x200". */
        public Map<String, List<String>> creatives = new HashMap<String, List<String>>();
        public String impressionUrl;
        public String clickUrl;
        public String installCallbackUrl;
        /** 1 opens the Play page of the package when the click gives no market url. */
        public int errorDefClick;
        /** The ClickRoute: 1 follows the click url before opening the store. */
        public int clickRoute;
        /** How long the offer and its preloaded market url stay valid, in ms. */
        public long cacheTime;

        public OfferSlot(JSONObject json) {
            JSONObject offerJson = json.optJSONObject("offer");
            offer = offerJson != null ? new OfferInfo(offerJson) : null;
            JSONObject sizes = json.optJSONObject("creatives");
            if (sizes != null) {
                for (Iterator<String> keys = sizes.keys(); keys.hasNext(); ) {
                    String size = keys.next();
                    List<String> urls = new ArrayList<String>();
                    JSONArray array = sizes.optJSONArray(size);
                    for (int i = 0; array != null && i < array.length(); i++) {
                        urls.add(array.optString(i));
                    }
                    creatives.put(size, urls);
                }
            }
            impressionUrl = AdUtil.optString(json, "impression_url", null);
            clickUrl = AdUtil.optString(json, "click_url", null);
            installCallbackUrl = AdUtil.optString(json, "install_callback_url", null);
            errorDefClick = json.optInt("error_def_click", 0);
            clickRoute = json.optInt("click_route", 0);
            cacheTime = json.optLong("preload_cache_time", 0);
        }
    }
}

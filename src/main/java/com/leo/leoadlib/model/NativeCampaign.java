/*
 * Parses a native bid response. After the same ok and result.seatbid[0].bid[0] checks as the other
 * campaigns, it walks the native assets array and routes each asset by id to a field. It then
 * reads the link, the impression trackers and an optional jstracker block. Any missing required
 * key throws inside the try and yields null.
 */
package com.leo.leoadlib.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeCampaign extends Campaign {
    private String title = "";
    private String description = "";
    private String iconUrl = "";
    private String previewUrl = "";
    /**
     * cta starts as null while the other text fields start empty, so when asset 5 is absent getCta
     * returns null.
     */
    private String cta = null;
    private String packageName = "";

    public static NativeCampaign parseJsonObject(JSONObject json) {

        if (null == json)
            return null;
        try {
            NativeCampaign campaign = new NativeCampaign();
            boolean status_ok = json.getBoolean("ok");
            if (!status_ok)
                return null;

            campaign.status_ok = status_ok;
            // native ad type
            campaign.adType = 5;
            JSONArray seatbidarry = json.getJSONObject("result")
                    .getJSONArray("seatbid");
            if (null == seatbidarry || seatbidarry.length() <= 0) {
                return null;
            }
            JSONArray bidarry = seatbidarry.getJSONObject(0).getJSONArray(
                    "bid");
            if (null == bidarry || bidarry.length() <= 0) {
                return null;
            }
            JSONObject object = bidarry.getJSONObject(0);
            campaign.clickType = object.optInt("adct");
            campaign.adId = object.optString("adid");
            // native and its assets array are required; if either is absent, an exception is
            // thrown and the method returns null.
            JSONObject nativeObject = object.getJSONObject("native");
            if (null == nativeObject)
                return null;
            JSONArray assets = nativeObject.getJSONArray("assets");

            for (int i = 0, length = assets.length(); i < length; i++) {
                JSONObject asset = assets.getJSONObject(i);
                // Every asset needs an integer id; unknown ids are ignored by paramElementJson.
                int id = asset.getInt("id");
                paramElementJson(campaign, asset, id);
            }
            parseLinkObject(campaign, object.optJSONObject("link"));

            JSONArray tracker = object.optJSONArray("imptracker");
            if (null != tracker) {
                for (int i = 0; i < tracker.length(); i++) {
                    // URLs append to the campaign's own impression tracker list.
                    campaign.callback.impTrackers.add(tracker.getString(i));
                }
            }

            // jstracker is optional, but when present both its imptracker and clicktracker arrays
            // are required; if either is missing, the whole parse returns null.
            JSONObject jsTracker = object.optJSONObject("jstracker");

            if (null != jsTracker) {
                JSONArray jstracker = jsTracker.getJSONArray("imptracker");
                for (int i = 0; i < jstracker.length(); i++) {
                    campaign.callback.jsImpTrackers.add(jstracker.getString(i));
                }
                jstracker = jsTracker.getJSONArray("clicktracker");
                for (int i = 0; i < jstracker.length(); i++) {
                    campaign.callback.jsClickTrackers.add(jstracker.getString(i));
                }
                // common is optional and becomes an empty string when absent.
                campaign.callback.commonUrl = jsTracker.optString("common");
            }

            return campaign;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies one asset's value by id: title.text, img.url for icon or preview, data.value for
     * description or cta. A missing inner object keeps the earlier value, and a later asset with
     * the same id overwrites it.
     */
    private static void paramElementJson(NativeCampaign campaign, JSONObject asset, int id) {
        JSONObject element;
        switch (id) {
            case 1:
                element = asset.optJSONObject("title");
                if (null != element) {
                    campaign.title = element.optString("text");
                }
                break;
            case 2:
                element = asset.optJSONObject("img");
                if (null != element) {
                    campaign.iconUrl = element.optString("url");
                }
                break;
            case 3:
                element = asset.optJSONObject("img");
                if (null != element) {
                    campaign.previewUrl = element.optString("url");
                }
                break;
            case 4:
                element = asset.optJSONObject("data");
                if (null != element) {
                    campaign.description = element.optString("value");
                }
                break;
            case 5:
                element = asset.optJSONObject("data");
                if (null != element) {
                    campaign.cta = element.optString("value");
                }
                break;
            default:
                break;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getCta() {
        return cta;
    }

    public String getPackageName() {
        return packageName;
    }
}

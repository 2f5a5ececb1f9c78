/*
 * Parses a bid response into a banner campaign, reading only the first bid of the first seatbid. A
 * false ok flag, a missing required key or an empty array yields null rather than an exception.
 */
package com.leo.leoadlib.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerCampaign extends Campaign {
    private String adUrl;
    private int adWidth;
    private int adHeight;

    public static BannerCampaign parseJsonObject(JSONObject json) {

        if (null == json)
            return null;
        try {
            BannerCampaign campaign = new BannerCampaign();
            // getBoolean throws when ok is absent or not a boolean; the catch turns that into
            // null.
            boolean status_ok = json.getBoolean("ok");
            if (!status_ok)
                return null;

            campaign.status_ok = status_ok;
            // banner ad type
            campaign.adType = 1;
            // Required path is result.seatbid[0].bid[0]; the length checks reject empty arrays.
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
            // Optional fields fall back to 0 or an empty string when absent.
            campaign.clickType = object.optInt("adct");
            campaign.adId = object.optString("adid");
            campaign.adUrl = object.optString("adi");
            campaign.adWidth = object.optInt("adw");
            campaign.adHeight = object.optInt("adh");
            // Click URL, fallback URL and click trackers come from the optional link object.
            parseLinkObject(campaign, object.optJSONObject("link"));

            JSONArray tracker = object.optJSONArray("imptracker");
            if (null != tracker) {
                for (int i = 0; i < tracker.length(); i++) {
                    // URLs append to the campaign's own impression tracker list.
                    campaign.getCallback().impTrackers.add(tracker.getString(i));
                }
            }
            return campaign;
        } catch (Exception e) {
            return null;
        }
    }

    public String getAdUrl() {
        return adUrl;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }
}

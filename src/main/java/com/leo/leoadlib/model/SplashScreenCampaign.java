/*
 * Parses a bid response into a splash screen campaign from the first bid of the first seatbid,
 * also reading an impression time. A false ok flag, a missing required key or an empty array
 * yields null rather than an exception.
 */
package com.leo.leoadlib.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreenCampaign extends Campaign {
    private String adUrl;
    private int adWidth;
    private int adHeight;
    private int adImpressTime;

    public static SplashScreenCampaign parseJsonObject(JSONObject json) {

        if (null == json)
            return null;
        try {
            SplashScreenCampaign campaign = new SplashScreenCampaign();
            // getBoolean throws when ok is absent or not a boolean; the catch turns that into
            // null.
            boolean status_ok = json.getBoolean("ok");
            if (!status_ok)
                return null;

            campaign.status_ok = status_ok;
            // splash screen ad type
            campaign.adType = 3;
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
            // adtm is read as an int and is 0 when absent.
            campaign.adImpressTime = object.optInt("adtm");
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

    public int getAdImpressTime() {
        return adImpressTime;
    }
}

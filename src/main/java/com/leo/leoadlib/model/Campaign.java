/*
 * Shared fields and parsing helpers for ad campaigns decoded from bid responses. getCampaign
 * dispatches on the ad type to a subclass parser, and each of those parsers calls parseLinkObject
 * to fill the click URL, fallback URL and click trackers. Subclasses write these protected fields
 * directly, and callers read them through the getters.
 */
package com.leo.leoadlib.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Campaign {
    protected boolean status_ok;
    protected int adType;
    protected int code;
    protected String adId;
    protected int clickType;
    protected String clickUrl;
    protected String fallBackUrl;
    /**
     * Each campaign gets its own TrackerCallback, so tracker lists are not shared between
     * campaigns.
     */
    protected TrackerCallback callback = new TrackerCallback();

    /**
     * 公共解析link对象
     *
     * @param campaign   Campaign
     * @param jsonObject JSONObject
     */
    public static void parseLinkObject(Campaign campaign, JSONObject jsonObject) {
        // A null link leaves clickUrl, fallBackUrl and clickTrackers unchanged.
        if (null != jsonObject) {
            campaign.clickUrl = jsonObject.optString("url");
            campaign.fallBackUrl = jsonObject.optString("fallback");
            JSONArray array = jsonObject.optJSONArray("clicktracker");
            try {
                if (null != array) {
                    // Replaces the click tracker list with a new one; a JSONException from
                    // getString stops the loop silently, keeping the entries added before it.
                    campaign.callback.clickTrackers = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        campaign.callback.clickTrackers.add(array.getString(i));
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Any type other than 1, 2, 3 or 5 returns null, as does a failed parse.
     */
    public static Campaign getCampaign(int adType, JSONObject jsonObject) {
        Campaign campaign = null;
        switch (adType) {
            case 1: // banner
                campaign = BannerCampaign.parseJsonObject(jsonObject);
                break;
            case 2: // interstitial
                campaign = InterstitialCampaign.parseJsonObject(jsonObject);
                break;
            case 3: // splash screen
                campaign = SplashScreenCampaign.parseJsonObject(jsonObject);
                break;
            case 5: // native
                campaign = NativeCampaign.parseJsonObject(jsonObject);
                break;
            default:
                break;
        }
        return campaign;
    }

    public boolean getStatusOk() {
        return status_ok;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdId() {
        return adId;
    }

    public int getClickType() {
        return clickType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getFallBackUrl() {
        return fallBackUrl;
    }

    public TrackerCallback getCallback() {
        return callback;
    }
}

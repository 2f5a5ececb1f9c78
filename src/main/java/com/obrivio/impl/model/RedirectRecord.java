/*
 * Holds the redirect record for one campaign's final page, with an absolute expiry time, and
 * converts it to and from JSON. toJson and the String constructor use the same keys, so a saved
 * record reads back with the same values.
 */
package com.obrivio.impl.model;

import com.obrivio.AdUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终值页跳转记录
 */
public final class RedirectRecord {
    public String campId;
    public String finalUrl;
    public String clickUrl;
    public String mobileAppId;
    /** 过期时间戳 */
    public long expiredTime;

    public int errorDefClick;

    /**
     * expiredTime is a wall-clock timestamp in ms, not a duration. The record expires only once
     * the current time is strictly past it.
     */
    public final boolean isExpired() {
        return System.currentTimeMillis() > expiredTime;
    }

    /**
     * finalUrl is not a parameter, so it stays null until a caller assigns the public field.
     */
    public RedirectRecord(String campId, String mobileAppId, String clickUrl, long expiredTime, int errorDefClick) {
        this.campId = campId;
        this.mobileAppId = mobileAppId;
        this.clickUrl = clickUrl;
        this.expiredTime = expiredTime;
        this.errorDefClick = errorDefClick;
    }

    /**
     * A record whose JSON lacks expired_time gets expiredTime 0. isExpired then returns true at
     * once. On a JSONException, the fields not yet read keep their defaults.
     */
    public RedirectRecord(String jsonString) {
        super();
        try {
            JSONObject json = new JSONObject(jsonString);
            campId = AdUtil.optString(json, "camp_id", null);
            clickUrl = AdUtil.optString(json, "click_url", null);
            finalUrl = AdUtil.optString(json, "final_url", null);
            mobileAppId = AdUtil.optString(json, "mobile_app_id", null);
            expiredTime = json.optLong("expired_time", 0);
            errorDefClick = json.optInt("error_def_click", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A finalUrl that is still null is left out of the output, because org.json put removes null
     * values. The String constructor then reads that missing key back as null.
     */
    public final String toJson() {
        JSONObject parent = new JSONObject();
        try {
            parent.put("camp_id", campId);
            parent.put("click_url", clickUrl);
            parent.put("final_url", finalUrl);
            parent.put("mobile_app_id", mobileAppId);
            parent.put("expired_time", expiredTime);
            parent.put("error_def_click", errorDefClick);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent.toString();
    }
}

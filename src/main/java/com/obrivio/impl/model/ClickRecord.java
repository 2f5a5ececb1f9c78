/*
 * Holds one ad click record and converts it to and from a JSON string with the same snake_case
 * keys. A record built by the field constructor can be saved with toString and read back with the
 * String constructor. isExpired checks the age of the click against a fixed thirty-minute window
 * measured from clickTime.
 */
package com.obrivio.impl.model;

import com.obrivio.AdUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告点击记录
 */
public final class ClickRecord {
    public String campId;
    private long clickTime;
    public String installCallbackUrl;
    public String packageName;
    public String placementId;
    private String clickUrl;
    /** 预加载缓存时间 */
    private long preloadCacheTime;
    private int clickRoute;
    public String oid;
    private int errorDefClick;

    public ClickRecord(String campId, long clickTime, String installCallbackUrl, String packageName,
                       String placementId, String clickUrl, long preloadCacheTime, int clickRoute, String oid,
                       int errorDefClick) {
        this.campId = campId;
        this.clickTime = clickTime;
        this.installCallbackUrl = installCallbackUrl;
        this.packageName = packageName;
        this.placementId = placementId;
        this.clickUrl = clickUrl;
        this.preloadCacheTime = preloadCacheTime;
        this.clickRoute = clickRoute;
        this.oid = oid;
        this.errorDefClick = errorDefClick;
    }

    /**
     * Rebuilds a record from the JSON text made by toString. Missing keys give null strings and 0
     * numbers.
     */
    public ClickRecord(String jsonString) {
        super();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            campId = AdUtil.optString(jsonObject, "camp_id", null);
            clickTime = jsonObject.optLong("click_time", 0);
            installCallbackUrl = AdUtil.optString(jsonObject, "install_callback_url", null);
            packageName = AdUtil.optString(jsonObject, "packagename", null);
            placementId = AdUtil.optString(jsonObject, "placement_id", null);
            clickUrl = AdUtil.optString(jsonObject, "click_url", null);
            preloadCacheTime = jsonObject.optLong("preload_cache_time", 0);
            clickRoute = jsonObject.optInt("click_route", 0);
            // Unlike the other strings, oid is read directly with JSONObject.optString rather than
            // through AdUtil.optString.
            this.oid = jsonObject.optString("oid", null);
            errorDefClick = jsonObject.optInt("error_def_click", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否过期：30min
     */
    public final boolean isExpired() {
        // 60 * 30 * 1000 = 1,800,000 ms. A click made 1,800,001 ms ago counts as expired, and one
        // made exactly 1,800,000 ms ago does not. A record parsed without click_time has clickTime
        // 0, so it is always expired.
        return System.currentTimeMillis() - clickTime > 60 * 30 * 1000;
    }

    @Override
    public final String toString() {
        // org.json put removes the key when the value is null, so null string fields are left out
        // of the output. The String constructor then reads those keys back as null.
        JSONObject parent = new JSONObject();
        try {
            parent.put("camp_id", campId);
            parent.put("click_time", clickTime);
            parent.put("install_callback_url", installCallbackUrl);
            parent.put("packagename", packageName);
            parent.put("placement_id", placementId);
            parent.put("click_url", clickUrl);
            parent.put("preload_cache_time", preloadCacheTime);
            parent.put("click_route", clickRoute);
            parent.put("oid", oid);
            parent.put("error_def_click", errorDefClick);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent.toString();
    }
}

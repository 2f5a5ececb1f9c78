/*
 * Models a native ad by adding request, click, impression and display data to the base Ad fields.
 * It exposes its click route through Routable and can be written to an Android Parcel.
 * writeToParcel writes the base fields first, then this class's fields in a fixed order, and
 * NativeAdCreator reads them back in that same order.
 */
package com.obrivio.impl.model;

import android.os.Parcel;

import com.obrivio.Ad;
import com.obrivio.impl.ads.AdCategory;

import java.util.List;
import java.util.Map;

/**
 * 原生广告的数据模型
 */

public final class NativeAd extends Ad implements Routable {

    public String installCallbackUrl;
    public String requestId;
    public int adFormat;
    public String clickUrl;
    public long expiredTime;
    public String impressionUrl;
    /** 展示形式 */
    private AdCategory displayStyle;
    /** 点击路由，取值见ClickRoute */
    private int clickRoute;
    public String placementId;
    public String oid;
    private String previewUrl;
    public int errorDefClick;


    /**
     * Looks up the creatives stored under the given category's creativeKey in the creative data
     * passed to the base class.
     */
    public final List<String> getCreativesFor(AdCategory category) {
        return getCreatives().get(category.creativeKey);
    }

    @Override
    public final int getClickRoute() {
        return clickRoute;
    }

    public NativeAd(String campId, String packageName, String icon, String description, String name, String installs,
                    String size, String recommendMessage, float rate, float storeRating, String installCallbackUrl,
                    String requestId, int adFormat, String clickUrl, long expiredTime, String impressionUrl, int appType,
                    Map<String, List<String>> creatives, AdCategory displayStyle, int clickRoute, String placementId,
                    String oid, String previewUrl, int errorDefClick) {
        super(campId, packageName, icon, description, name, installs, size, recommendMessage, rate, storeRating,
                creatives, appType);
        this.installCallbackUrl = installCallbackUrl;
        this.requestId = requestId;
        this.adFormat = adFormat;
        this.clickUrl = clickUrl;
        this.expiredTime = expiredTime;
        this.impressionUrl = impressionUrl;
        this.displayStyle = displayStyle;
        this.clickRoute = clickRoute;
        this.placementId = placementId;
        this.oid = oid;
        this.previewUrl = previewUrl;
        this.errorDefClick = errorDefClick;
    }

    /**
     * The write order here must match the read order in NativeAdCreator.createFromParcel exactly.
     * Adding, removing or reordering a field on only one side shifts every value that follows it.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(installCallbackUrl);
        dest.writeString(requestId);
        dest.writeInt(adFormat);
        dest.writeString(clickUrl);
        dest.writeLong(expiredTime);
        dest.writeString(impressionUrl);
        // A null displayStyle is written as the code -1 so the slot is still filled. On the
        // reading side, the int is passed back through AdCategory.fromValue.
        dest.writeInt(displayStyle != null ? displayStyle.value : -1);
        dest.writeInt(clickRoute);
        dest.writeString(placementId);
        dest.writeString(oid);
        dest.writeString(previewUrl);
        dest.writeInt(errorDefClick);
    }

    /**
     * Android looks up this static field by name to rebuild NativeAd objects from a Parcel.
     */
    public static final Creator<NativeAd> CREATOR = new NativeAdCreator();
}

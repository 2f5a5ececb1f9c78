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

    /**
     * Native ad model. It extends Ad with the fields below and is parcelled by NativeAdCreator.
     */
    public String creativeId;
    public String subtitle;
    public int bannerType;
    public String offerUrl;
    public long createTime;
    public String trackingId;
    /** 展示形式 */
    private AdCategory displayStyle;
    /** 点击路由，取值见ClickRoute */
    private int clickRoute;
    public String iconUrl;
    public String titleText;
    private String extraData;
    public int priority;


    /**
     * Returns the creative list stored under the category's creativeKey. This is null if no such
     * key exists.
     */
    public final List<String> getCreativesFor(AdCategory category) {
        return getCreatives().get(category.creativeKey);
    }

    @Override
    public final int getClickRoute() {
        return clickRoute;
    }

    public NativeAd(String campId, String packageName, String icon, String description, String name, String installs,
                    String size, String recommendMessage, float rate, float storeRating, String creativeId,
                    String subtitle, int bannerType, String offerUrl, long createTime, String trackingId, int appType,
                    Map<String, List<String>> creatives, AdCategory displayStyle, int clickRoute, String iconUrl,
                    String titleText, String extraData, int priority) {
        super(campId, packageName, icon, description, name, installs, size, recommendMessage, rate, storeRating,
                creatives, appType);
        this.creativeId = creativeId;
        this.subtitle = subtitle;
        this.bannerType = bannerType;
        this.offerUrl = offerUrl;
        this.createTime = createTime;
        this.trackingId = trackingId;
        this.displayStyle = displayStyle;
        this.clickRoute = clickRoute;
        this.iconUrl = iconUrl;
        this.titleText = titleText;
        this.extraData = extraData;
        this.priority = priority;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The field order below must match the read order in NativeAdCreator.createFromParcel
        // exactly. The Ad fields come first.
        super.writeToParcel(dest, flags);
        dest.writeString(creativeId);
        dest.writeString(subtitle);
        dest.writeInt(bannerType);
        dest.writeString(offerUrl);
        dest.writeLong(createTime);
        dest.writeString(trackingId);
        // A null displayStyle is written as -1 so that one int is always present and the read
        // order stays aligned.
        dest.writeInt(displayStyle != null ? displayStyle.value : -1);
        dest.writeInt(clickRoute);
        dest.writeString(iconUrl);
        dest.writeString(titleText);
        dest.writeString(extraData);
        dest.writeInt(priority);
    }

    /**
     * Reads the Ad part through Ad.CREATOR, then the NativeAd fields.
     */
    public static final Creator<NativeAd> CREATOR = new NativeAdCreator();
}

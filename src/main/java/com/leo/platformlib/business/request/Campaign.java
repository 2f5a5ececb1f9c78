/*
 * Turns ad data from different ad sources (CampaignData) into one common Campaign shape, tagged
 * with a type constant that records which path built it. The constructor is private, so instances
 * only come from the static from... factory methods. The Max and FB paths share the create helper,
 * while the Obrivio path sets its own extra fields. After creation the object is read-only through
 * its getters.
 */
package com.leo.platformlib.business.request;

import android.graphics.drawable.Drawable;

import com.leo.platformlib.business.request.engine.CampaignData;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础广告对象
 */
public class Campaign {

    // campaign 类型
    public static final int MAX_TYPE = 1;
    /**
     * Stored by both fromFbSDK and fromFbSdk.
     */
    public static final int FB_TYPE = 2;
    /**
     * Stored only by fromObrivioSdk.
     */
    public static final int OBRIVIO_TYPE = 4;
    // campaign type
    private int type;
    // campaign 应用名
    // app name
    private String appName = "";
    // 描述
    // description
    private String description = "";
    // 应用图标地址
    // app icon url
    private String iconUrl = "";
    // 广告图地址
    // campaign image url
    private String mPreviewUrl = "";
    // 原始广告图地址
    // original campaign image url
    private String mPreviewUrlOrig = "";

    /**
     * Stays null for Obrivio campaigns, since fromObrivioSdk never sets it.
     */
    private String adCall = null;

    // 下面是比较特殊的字段
    // 应用图标drawable
    // app icon drawable
    private Drawable icon;
    // 广告图drawable
    // campaign image drawable
    private Drawable image;
    // 游戏start
    // game star
    private Double start;
    // 商店
    // store
    private String store;
    // 价格
    // price
    private String price;

    private String advertiser;
    /**
     * installs, size, storeRating and campaignId are filled only by fromObrivioSdk; Max and FB
     * campaigns keep null, or 0.0f for the rating.
     */
    private String installs;
    private String size;
    private float storeRating;
    private String campaignId;

    /**
     * Private so that every instance is built by a factory below and carries a type.
     */
    private Campaign() {
    }


    public String getAppName() {
        return appName;
    }


    public String getDescription() {
        return description;
    }


    public String getIconUrl() {
        return iconUrl;
    }


    /**
     * Returns the preview url, which was copied from CampaignData.getImageUrl when the object was
     * created.
     */
    public String getImageUrl() {
        return mPreviewUrl;
    }


    public String getAdCall() {
        return adCall;
    }


    public int getType() {
        return type;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getImage() {
        return image;
    }


    /**
     * Null unless the campaign came from fromObrivioSdk.
     */
    public Double getStart() {
        return start;
    }

    public String getStore() {
        return store;
    }

    public String getPrice() {
        return price;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getMaxToken() {
        return maxToken;
    }

    /**
     * Set by fromMaxSDK and fromFbSdk; it stays null for fromFbSDK and Obrivio campaigns.
     */
    private String maxToken;


    /**
     * Copies the fields shared by the Max and FB paths. It sets the original image url to the same
     * value as the preview url, so getImageUrl and getImageOrigUrl return equal strings.
     */
    private static Campaign create(int type, String appName, String description, String iconUrl, String imageUrl, String adCall) {
        Campaign camp = new Campaign();
        camp.appName = appName;
        camp.description = description;
        camp.iconUrl = iconUrl;
        camp.mPreviewUrl = imageUrl;
        camp.mPreviewUrlOrig = camp.mPreviewUrl;
        camp.adCall = adCall;
        camp.type = type;
        return camp;
    }

    /**
     * A null or empty input gives an empty list, never null. Otherwise it makes one FB_TYPE
     * campaign per item, in input order, without a max token.
     */
    public static List<Campaign> fromFbSDK(List<CampaignData> campaigns) {
        List<Campaign> ad_list = new ArrayList<Campaign>();
        if (campaigns == null || campaigns.size() <= 0) {
            return ad_list;
        }
        for (CampaignData cam : campaigns) {
            Campaign camp = create(FB_TYPE, cam.getAppName(), cam.getDescription(), cam.getIconUrl(), cam.getImageUrl(), cam.getAdCall());
            ad_list.add(camp);
        }
        return ad_list;
    }

    /**
     * Wraps a single ad in a one-element list and keeps its max token. nativeAd must not be null,
     * because its getters are called directly.
     */
    public static List<Campaign> fromMaxSDK(CampaignData nativeAd) {
        List<Campaign> ad_list = new ArrayList<Campaign>();
        Campaign camp = create(MAX_TYPE, nativeAd.getAppName(), nativeAd.getDescription(), nativeAd.getIconUrl(), nativeAd.getImageUrl(), nativeAd.getAdCall());
        camp.maxToken = nativeAd.getMaxToken();
        ad_list.add(camp);
        return ad_list;
    }

    /**
     * Same as fromMaxSDK but tagged FB_TYPE. Unlike fromFbSDK, it takes one item and also copies
     * the max token.
     */
    public static List<Campaign> fromFbSdk(CampaignData nativeAd) {
        List<Campaign> ad_list = new ArrayList<Campaign>();
        Campaign camp = create(FB_TYPE, nativeAd.getAppName(), nativeAd.getDescription(), nativeAd.getIconUrl(), nativeAd.getImageUrl(), nativeAd.getAdCall());
        camp.maxToken = nativeAd.getMaxToken();
        ad_list.add(camp);
        return ad_list;
    }

    /**
     * Unlike fromFbSDK, a null or empty list returns null here, so callers must check for null.
     * Obrivio campaigns carry installs, size, rating and campaign id, but no ad call or max token.
     */
    public static List<Campaign> fromObrivioSdk(List<CampaignData> nativeAdList) {
        List<Campaign> ad_list = null;
        if (null != nativeAdList && nativeAdList.size() > 0) {
            ad_list = new ArrayList<Campaign>();
            for (CampaignData nativeAd : nativeAdList) {
                Campaign camp = new Campaign();
                camp.type = OBRIVIO_TYPE;
                camp.appName = nativeAd.getAppName();
                camp.description = nativeAd.getDescription();
                camp.iconUrl = nativeAd.getIconUrl();
                camp.mPreviewUrl = nativeAd.getImageUrl();
                camp.mPreviewUrlOrig = camp.mPreviewUrl;
                camp.installs = nativeAd.getInstalls();
                camp.size = nativeAd.getSize();
                // The start value goes through its text form into a Double. Text that is not a
                // number makes parseDouble throw, and the exception leaves the method, so no list
                // is returned.
                camp.start = Double.parseDouble(String.valueOf(nativeAd.getStart()));
                camp.storeRating = nativeAd.getStoreRating();
                camp.campaignId = nativeAd.getCampaignId();
                ad_list.add(camp);
            }
        }
        return ad_list;
    }

    /**
     * Declared as Object although it holds the String mPreviewUrlOrig, so callers must cast it or
     * call toString.
     */
    public Object getImageOrigUrl() {
        return mPreviewUrlOrig;
    }

    public String getmInstalls() {
        return installs;
    }

    public String getSize() {
        return size;
    }

    /**
     * Stays 0.0f for any campaign not built by fromObrivioSdk.
     */
    public float getmStoreRateing() {
        return storeRating;
    }

    public String getCampaignId() {
        return campaignId;
    }
}

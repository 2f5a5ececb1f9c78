package com.obrivio;

import android.os.Parcel;
import android.os.Parcelable;

import com.obrivio.impl.model.Routable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One offer as the app sees it. The creatives are image urls keyed by size ("320x200").
 * App type 1 is an image ad, 2 an app ad.
 */
public class Ad implements Parcelable, Routable {

    private final String campId;
    private final String packageName;
    private final String icon;
    private final String description;
    private final String name;
    private final String installs;
    private final String size;
    private final String recommendMessage;
    private final float rate;
    private final float storeRating;
    private final Map<String, List<String>> creatives;
    private final int appType;

    public Ad(String campId, String packageName, String icon, String description, String name, String installs,
              String size, String recommendMessage, float rate, float storeRating,
              Map<String, List<String>> creatives, int appType) {
        this.campId = campId;
        this.packageName = packageName;
        this.icon = icon;
        this.description = description;
        this.name = name;
        this.installs = installs;
        this.size = size;
        this.recommendMessage = recommendMessage;
        this.rate = rate;
        this.storeRating = storeRating;
        // A null map becomes empty, so getCreatives and writeToParcel never see null.
        this.creatives = creatives != null ? creatives : new HashMap<String, List<String>>();
        this.appType = appType;
    }

    public String getCampId() {
        return campId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getInstalls() {
        return installs;
    }

    public String getSize() {
        return size;
    }

    public String getRecommendMessage() {
        return recommendMessage;
    }

    public float getRate() {
        return rate;
    }

    public float getStoreRating() {
        return storeRating;
    }

    public int getAppType() {
        return appType;
    }

    public Map<String, List<String>> getCreatives() {
        return creatives;
    }

    /** The creative urls of one size; null when the offer has none of it. */
    public List<String> getCreatives(String size) {
        // The key is a size such as "320x200"; the match is exact.
        return creatives.get(size);
    }

    /** A plain Ad opens its store page directly (ClickRoute.DIRECTING_PAGE). */
    @Override
    public int getClickRoute() {
        // Zero is ClickRoute.DIRECTING_PAGE.
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads the fields in exactly this order; changing one side breaks the
        // other.
        dest.writeString(campId);
        dest.writeString(packageName);
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeString(name);
        dest.writeString(installs);
        dest.writeString(size);
        dest.writeString(recommendMessage);
        dest.writeFloat(rate);
        dest.writeFloat(storeRating);
        // The creatives are written as a count, then each key followed by its url list.
        dest.writeInt(creatives.size());
        for (Map.Entry<String, List<String>> entry : creatives.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeStringList(entry.getValue());
        }
        // appType comes after the creatives and is read last.
        dest.writeInt(appType);
    }

    public static final Creator<Ad> CREATOR = new Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel source) {
            String campId = source.readString();
            String packageName = source.readString();
            String icon = source.readString();
            String description = source.readString();
            String name = source.readString();
            String installs = source.readString();
            String size = source.readString();
            String recommendMessage = source.readString();
            float rate = source.readFloat();
            float storeRating = source.readFloat();
            Map<String, List<String>> creatives = new HashMap<String, List<String>>();
            // The count read first says how many key and list pairs follow.
            for (int i = source.readInt(); i > 0; i--) {
                String key = source.readString();
                List<String> urls = new ArrayList<String>();
                // A fresh list for each key, so the sizes never share a list.
                source.readStringList(urls);
                creatives.put(key, urls);
            }
            return new Ad(campId, packageName, icon, description, name, installs, size, recommendMessage, rate,
                    storeRating, creatives, source.readInt());
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };
}

package com.obrivio.impl.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obrivio.Ad;
import com.obrivio.impl.ads.AdCategory;

/**
 * Rebuilds a NativeAd from the parcel written by NativeAd.writeToParcel.
 */
final class NativeAdCreator implements Parcelable.Creator<NativeAd> {

        @Override
        public final NativeAd[] newArray(int size) {
            return new NativeAd[size];
        }

        @Override
        public final NativeAd createFromParcel(Parcel source) {
            // The Ad fields come first because super.writeToParcel wrote them before the NativeAd
            // fields.
            Ad ad = Ad.CREATOR.createFromParcel(source);
            String creativeId = source.readString();
            String subtitle = source.readString();
            int bannerType = source.readInt();
            String offerUrl = source.readString();
            long createTime = source.readLong();
            String trackingId = source.readString();
            // Reads back the displayStyle value, or -1 when it was null.
            AdCategory displayStyle = AdCategory.fromValue(source.readInt());
            int clickRoute = source.readInt();
            String icon_url = source.readString();
            String titleText = source.readString();
            String extraData = source.readString();
            int priority = source.readInt();
            // appType and creatives come from the Ad part. All other non-Ad fields come from the
            // reads above, in write order.
            NativeAd nativeAd = new NativeAd(ad.getCampId(), ad.getPackageName(), ad.getIcon(), ad.getDescription(),
                    ad.getName(), ad.getInstalls(), ad.getSize(), ad.getRecommendMessage(), ad.getRate(),
                    ad.getStoreRating(), creativeId, subtitle, bannerType, offerUrl, createTime, trackingId,
                    ad.getAppType(), ad.getCreatives(), displayStyle, clickRoute, icon_url, titleText, extraData, priority);
            return nativeAd;
        }
}

/*
 * Rebuilds a NativeAd from a Parcel. It first lets Ad.CREATOR read the base fields, then reads
 * NativeAd's own fields in the order writeToParcel wrote them, and finally joins both sets through
 * the full NativeAd constructor.
 */
package com.obrivio.impl.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obrivio.Ad;
import com.obrivio.impl.ads.AdCategory;

final class NativeAdCreator implements Parcelable.Creator<NativeAd> {

        @Override
        public final NativeAd[] newArray(int size) {
            return new NativeAd[size];
        }

        @Override
        public final NativeAd createFromParcel(Parcel source) {
            // This read must come first because NativeAd.writeToParcel calls super.writeToParcel
            // before writing its own fields. The temporary Ad is used only to supply the base
            // values.
            Ad ad = Ad.CREATOR.createFromParcel(source);
            String installCallbackUrl = source.readString();
            String requestId = source.readString();
            int adFormat = source.readInt();
            String clickUrl = source.readString();
            long expiredTime = source.readLong();
            String impressionUrl = source.readString();
            // The int written for displayStyle, which is -1 when it was null, is turned back into
            // an AdCategory here.
            AdCategory displayStyle = AdCategory.fromValue(source.readInt());
            int clickRoute = source.readInt();
            String placementId = source.readString();
            String oid = source.readString();
            String previewUrl = source.readString();
            int errorDefClick = source.readInt();
            // The arguments must follow the NativeAd constructor's parameter order. appType and
            // creatives sit between impressionUrl and displayStyle there, not beside the other
            // base fields.
            return new NativeAd(ad.getCampId(), ad.getPackageName(), ad.getIcon(), ad.getDescription(),
                    ad.getName(), ad.getInstalls(), ad.getSize(), ad.getRecommendMessage(), ad.getRate(),
                    ad.getStoreRating(), installCallbackUrl, requestId, adFormat, clickUrl, expiredTime, impressionUrl,
                    ad.getAppType(), ad.getCreatives(), displayStyle, clickRoute, placementId, oid, previewUrl, errorDefClick);
        }
}

package com.obrivio;

import android.content.Context;

/**
 * One load request: where the ad goes (placement), which type, how many offers, which creative
 * sizes, and the app's listener.
 */
public final class BatAdBuild {

    public Context mContext;
    public String mPlacementId;
    public IAdListener mAdListener;
    private int type;
    private int adsNum;
    private String creatives;

    private BatAdBuild() {
    }

    public int getType() {
        return type;
    }

    public Context getContext() {
        return mContext;
    }

    public int getAdsNum() {
        return adsNum;
    }

    public String getCreatives() {
        return creatives;
    }

    public static final class Builder {

        /**
         * build() always returns this same object, so setters called after build still change it.
         */
        private final BatAdBuild build = new BatAdBuild();

        public Builder(Context context, String placementId, int type, IAdListener listener) {
            build.mContext = context;
            build.mPlacementId = placementId;
            build.type = type;
            build.mAdListener = listener;
        }

        public Builder setAdsNum(int adsNum) {
            // Left at 0 when never set.
            build.adsNum = adsNum;
            return this;
        }

        /** Creative sizes, e.g. "320x200"; offers without one of them are left out. */
        public Builder setCreatives(String creatives) {
            // Left null when never set.
            build.creatives = creatives;
            return this;
        }

        public BatAdBuild build() {
            return build;
        }
    }
}

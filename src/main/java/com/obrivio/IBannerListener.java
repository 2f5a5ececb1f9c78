package com.obrivio;

import android.view.View;

/**
 * What a banner view does for its BatBannerAd or BatRectangleBanner.
 */
public interface IBannerListener {

    boolean isAdLoaded();

    void onClean();

    void load(BatAdBuild build);

    View getView();

    void setAdListener(IAdListener listener);

    void setPlacementId(String placementId);
}

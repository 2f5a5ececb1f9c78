package com.obrivio;

/**
 * What the interstitial loader does for its BatInterstitialAd.
 */
public interface IInterstitialListener {

    void load(BatAdBuild build);

    void show();

    void setAdListener(IAdListener listener);

    void setPlacementId(String placementId);

    void setNativeAd();

    boolean isAdLoaded();

    void onClean();
}

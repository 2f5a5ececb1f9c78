package com.obrivio;

/**
 * The app's listener for an ad loaded through ObrivioLib.load. onAdLoadFinish receives the ad
 * object of the requested type (BatNativeAd, BatBannerAd, BatRectangleBanner or
 * BatInterstitialAd).
 */
public interface IAdListener {

    void onAdLoadFinish(Object ad);

    void onAdError(AdError error);

    void onAdShowed();

    void onAdClosed();

    void onAdClicked();
}

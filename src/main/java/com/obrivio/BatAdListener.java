package com.obrivio;

import java.util.List;

/**
 * Internal listener of NativeAdManager: the offers of one request, or why there are none.
 */
public interface BatAdListener {

    void onAdError(AdError error);

    void onAdSuccess(List<Ad> ads);

    void onAdClick();

    void onAdShow();

    void onAdFail();
}

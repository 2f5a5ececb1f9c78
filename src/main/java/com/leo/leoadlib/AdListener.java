package com.leo.leoadlib;

import com.leo.leoadlib.model.Campaign;

/**
 * Results of a LeoAdNative load, and its clicks; called on the main thread.
 */
public interface AdListener {
    void onAdLoadError(int errorCode, String errMsg);

    void onAdLoaded(Campaign campaign);

    void onAdClick(Campaign campaign);
}

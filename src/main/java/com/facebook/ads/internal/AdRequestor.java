package com.facebook.ads.internal;

/**
 * Which part of the SDK asks the server: the batch loader of native ads or one placement's host.
 */
public enum AdRequestor {
    NATIVE_ADS_MANAGER,
    /**
     * The requestor AdHost.loadAd sends.
     */
    AD_HOST
}

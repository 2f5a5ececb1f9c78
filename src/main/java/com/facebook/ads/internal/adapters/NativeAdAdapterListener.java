package com.facebook.ads.internal.adapters;

import com.facebook.ads.AdError;

/**
 * Listener of an interstitial adapter; a click may ask for its URL to be opened in the store.
 */
public interface NativeAdAdapterListener {
    void onAdLoaded(NativeAdAdapter adapter);

    void onAdError(NativeAdAdapter adapter, AdError error);

    void onAdImpression(NativeAdAdapter adapter);

    /**
     * openStore says whether clickUrl is to be opened in the store.
     */
    void onAdClicked(NativeAdAdapter adapter, String clickUrl, boolean openStore);

    void onAdExpanded(NativeAdAdapter adapter);

    void onAdCollapsed(NativeAdAdapter adapter);
}

package com.facebook.ads.internal.adapters;

import android.view.View;

import com.facebook.ads.AdError;

/**
 * Every call names the adapter it comes from.
 */
public interface AdAdapterListener {
    void onAdLoaded(AdAdapter adapter, View view);

    void onAdError(AdAdapter adapter, AdError error);

    void onAdClicked(AdAdapter adapter);

    void onAdImpression(AdAdapter adapter);
}

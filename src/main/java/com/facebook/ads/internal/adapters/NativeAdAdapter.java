package com.facebook.ads.internal.adapters;

import android.content.Context;

import java.util.Map;

/**
 * An interstitial adapter: loads the ad, then shows it over the app.
 */
public interface NativeAdAdapter extends BaseAdAdapter {
    void load(Context context, NativeAdAdapterListener listener, Map<String, Object> data);

    /**
     * Called by AdHost.showAd for an interstitial that has loaded.
     */
    void show();
}

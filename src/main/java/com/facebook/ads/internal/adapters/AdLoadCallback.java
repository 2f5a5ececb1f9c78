package com.facebook.ads.internal.adapters;

import com.facebook.ads.AdError;

/**
 * Either call ends one LoadableAdAdapter load.
 */
public interface AdLoadCallback {
    void onAdLoaded(LoadableAdAdapter adapter);

    void onAdError(LoadableAdAdapter adapter, AdError error);
}

/*
 * Gathers adapters from each adapter's load callback into a list shared with AdLoader; success
 * adds the adapter first, and both success and failure report to the loader so its pending count
 * drops once per started load.
 */
package com.facebook.ads.internal;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.adapters.AdLoadCallback;
import com.facebook.ads.internal.adapters.LoadableAdAdapter;

import java.util.List;

class AdCollector implements AdLoadCallback {
    final AdLoader loader;
    final List ads;

    AdCollector(AdLoader loader, List ads) {
        this.loader = loader;
        this.ads = ads;
    }

    @Override
    public void onAdLoaded(LoadableAdAdapter adapter) {
        ads.add(adapter);
        loader.onAdCollected(ads);
    }

    @Override
    public void onAdError(LoadableAdAdapter adapter, AdError error) {
        loader.onAdCollected(ads);
    }
}

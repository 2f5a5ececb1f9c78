/*
 * Receives the outcome of AdLoader: the loaded adapter list, or an error.
 */
package com.facebook.ads.internal;

import com.facebook.ads.internal.adapters.LoadableAdAdapter;

import java.util.List;

public interface AdLoadListener {
    void onAdsLoaded(List<LoadableAdAdapter> ads);

    void onError(InternalAdError error);
}

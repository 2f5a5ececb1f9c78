package com.obrivio.impl.interstitial;

import com.obrivio.AdError;
import com.obrivio.impl.preload.StateListener;

/**
 * Counts image download results and reports success once all expected images finish without
 * failure.
 */
final class AdLoadCallback implements StateListener{

    final private InterstitialAdLoader owner;

    AdLoadCallback(InterstitialAdLoader loader) {
        owner = loader;
    }

    @Override
    public final void onLoaded(String path, int ref) {
        owner.finishedCount++;
        if (owner.finishedCount == owner.imageUrls.size()) {
            if (owner.failedCount == 0) {
                owner.loaded = true;
                owner.listener.onAdLoadFinish(null);
            } else if (owner.failedCount > 0) {
                owner.loaded = false;
                owner.listener.onAdError(AdError.NO_OFFERS);
            }
        }
    }

    @Override
    public final void onFailed() {
        owner.finishedCount++;
        owner.failedCount++;
        if (owner.listener != null) {
            owner.loaded = false;
            if (owner.finishedCount == owner.imageUrls.size()) {
                owner.listener.onAdError(AdError.NO_OFFERS);
            }
        }
    }
}

/*
 * Runs on a background thread for ObrivioPreloadCache. It builds an ObrivioPreloadNativeAd for the
 * cache's slot and unit, sets the cache as its callback, and adds it to the cache's list before
 * loading, so onComplete passes on a list that already holds the ad.
 */
package com.leo.platformlib.business.request.engine;

import com.leo.platformlib.entity.NativeAdType;

class ObrivioPreloadTask implements Runnable {
	final ObrivioPreloadCache cache;

	ObrivioPreloadTask(ObrivioPreloadCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
        ObrivioPreloadNativeAd obrivioPreloadNativeAd = new ObrivioPreloadNativeAd(cache.slotId, cache.adUnitId,
                new NativeAdType());
        obrivioPreloadNativeAd.setPreloadListener(cache);
        cache.cachedAds.add(obrivioPreloadNativeAd);
        try {
            obrivioPreloadNativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}

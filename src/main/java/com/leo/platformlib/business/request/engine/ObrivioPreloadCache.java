package com.leo.platformlib.business.request.engine;

import com.leo.platformlib.tools.Debug;
import com.leo.platformlib.tools.ThreadUtils;

import java.util.LinkedList;

/**
 * Preloads one Obrivio ad for a slot. On success the list goes to the AdCacheManager; on failure
 * the next source is tried with the same index and budget.
 */
public class ObrivioPreloadCache extends BasePreloadTask implements PreloadCallback {

	private AdCacheManager cacheCallback;

    LinkedList<BaseNativeAd> cachedAds;

	public void setup(String slot, String placementId,
			AdCacheManager callback, int posIndex, PreloadBudget budget) {
		slotId = slot;
		adUnitId = placementId;
		cacheCallback = callback;
		index = posIndex;
		attempts = budget;
	}

	public void startPreload() {
        // Each preload gets a new list, which the task fills before loading.
        cachedAds = new LinkedList<BaseNativeAd>();
		ThreadUtils.runInBackground(new ObrivioPreloadTask(this));
	}

	@Override
	public void onComplete() {
        synchronized (ObrivioPreloadCache.class) {

            if (cacheCallback != null) {
                cacheCallback.setCache(slotId, cachedAds);
            }
        }
        // cacheCallback is used outside the null check, so setup() must be given a non-null
        // callback.
        cacheCallback.onLoadFinished();
		Debug.d("AD_LOG_PL1","广告位:"+slotId+" obrivio cache拉取成功 ");
	}

	@Override
	public void onFailed(String message) {
		Debug.d("AD_LOG_PL1","广告位:"+slotId+" obrivio cache拉取失败 ");
		// The source name "obrivio" and the unchanged attempts budget are passed on.
		cacheCallback.preloadNextSource(slotId, "obrivio", index, attempts);
	}


}

/*
 * Preloads Facebook native ads for one slot and hands them to AdCacheManager. configure must run
 * before load, which builds adCache once with the shared cacheSize, passes this task to adCache.a
 * and then calls adCache.a(). The overridden a() turns the received NativeAd objects into
 * FBPreloadNativeAd entries for setCache; the overridden a(g) logs the error and calls
 * preloadNextSource with this task's index and budget.
 */
package com.leo.platformlib.business.request.engine;

import com.facebook.ads.aj;
import com.facebook.ads.am;
import com.facebook.ads.g;
import com.facebook.ads.NativeAd;
import com.leo.platformlib.tools.Debug;

import java.util.Iterator;
import java.util.LinkedList;

public class FacebookPreloadTask extends BasePreloadTask implements am {

    private aj adCache;

    private LinkedList<NativeAd> campaigns = new LinkedList<NativeAd>();

    private AdCacheManager cacheManager;

    /**
     * index and attempts come from startPreload and travel back to preloadNextSource on failure.
     */
    public void configure(String slotId, String adUnitId, AdCacheManager cacheManager, int index, PreloadBudget attempts) {
        this.slotId = slotId;
        this.adUnitId = adUnitId;
        this.cacheManager = cacheManager;
        this.index = index;
        this.attempts = attempts;
    }

    public void load() {
        createAdCache();
        adCache.a(this);
        try {
            Debug.d("AD_LOG_PL1", "start preload " + slotId + " preload request cacheSize :" + cacheSize);
            // An exception here is logged and does not reach preloadNextSource.
            adCache.a();
        } catch (Exception e) {
            Debug.e("AD_LOG_PL1", " loadAds in FacebookPreloadHelper :" + e.getMessage());
        }
    }

    /**
     * A second load reuses the first adCache.
     */
    private void createAdCache() {
        if(adCache == null) {
            adCache = new aj(context, adUnitId, cacheSize);
        }
    }

    @Override
    public void a() {
        if(adCache != null) {
            int cachedAdCount = adCache.b();
            Debug.d("AD_LOG_PL1", slotId + " facebook preload receive " + cachedAdCount + " campaigns");
            // Reads as many NativeAd objects as adCache.b() reported.
            for(int i = 0; i < cachedAdCount; i++) {
                NativeAd nativeAd = adCache.c();
                campaigns.add(nativeAd);
                Debug.d("AD_LOG_PL1", " title " + nativeAd.f());
            }
            LinkedList<BaseNativeAd> preloadAds = toPreloadAds();
            // setCache is skipped when no ads arrived, because toPreloadAds returns null for an
            // empty list.
            synchronized (FacebookPreloadTask.class) {
                if((cacheManager != null) && (preloadAds != null)) {
                    cacheManager.setCache(slotId, preloadAds);
                }
            }
            cacheManager.onLoadFinished();
            Debug.d("AD_LOG_PL1", "\u5e7f\u544a\u4f4d:" + slotId + " facebook cache\u62c9\u53d6\u6210\u529f ");
        }
    }

    @Override
    public void a(g e) {
        Debug.e("AD_LOG_PL1", "\u5e7f\u544a\u4f4d:" + slotId + " facebook cache\u62c9\u53d6\u5931\u8d25 " + " error code " + e.a() + " error msg " + e.b());
        // Passing index lets the manager try the entry after this one.
        this.cacheManager.preloadNextSource(this.slotId, "facebook", this.index, this.attempts);
    }

    /**
     * Wraps each NativeAd in an FBPreloadNativeAd tagged with slotId.
     */
    private LinkedList<BaseNativeAd> toPreloadAds() {
        if(this.campaigns.size() > 0) {
            LinkedList<BaseNativeAd> preloadAds = new LinkedList<BaseNativeAd>();
            Iterator<NativeAd> iterator = this.campaigns.iterator();
            FBPreloadNativeAd preloadAd;
            while(iterator.hasNext()) {
                NativeAd nativeCampaign = iterator.next();
                preloadAd = new FBPreloadNativeAd();
                preloadAd.setNativeAd(nativeCampaign, slotId);
                preloadAds.add(preloadAd);
            }
            return preloadAds;
        }
        return null;
    }
}

/*
 * Runnable posted by AdCacheManager.setCache; when run, it builds an AdImageCache for the slot's
 * new ad batch and calls cacheImages.
 */
package com.leo.platformlib.business.request.engine;

import java.util.LinkedList;

import com.leo.platformlib.tools.AdImageCache;

class CacheSaveTask implements Runnable {

    final String slotId;
    final LinkedList ads;

    final AdCacheManager manager;

    CacheSaveTask(AdCacheManager manager, String slotId, LinkedList ads) {
        this.manager = manager;
        this.slotId = slotId;
        this.ads = ads;
    }

    public void run() {
        new AdImageCache(slotId, ads).cacheImages();
    }
}

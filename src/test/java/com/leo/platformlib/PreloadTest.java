package com.leo.platformlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.leo.platformlib.business.request.Campaign;
import com.leo.platformlib.business.request.engine.Ad;
import com.leo.platformlib.business.request.engine.AdCacheManager;
import com.leo.platformlib.business.request.engine.BaseNativeAd;
import com.leo.platformlib.business.request.engine.CampaignData;
import com.leo.platformlib.business.request.engine.ObrivioPreloadNativeAd;
import com.leo.platformlib.entity.NativeAdType;
import com.leo.platformlib.tools.AdImageCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PreloadTest extends LeoTestBase {

    /** Loads the slot twice: the first load fills the preload cache, the second takes from it. */
    private Results loadTwice(String slot) throws Exception {
        // Marks the slot for preloading, so a load also fills the cache.
        LeoAdPlatform.getInstance().setPreloadSet(Collections.singletonList(slot));
        Ad ad = new Ad(slot);
        Results first = new Results();
        ad.load(new NativeAdType(), first);
        // Also waits until the cached ad points at its downloaded file, so the second load gets
        // the image too.
        waitFor(() -> !first.seen.isEmpty() && cachedImageIsLocal(slot));

        Results second = new Results();
        ad.load(new NativeAdType(), second);
        // Checked with no wait: an ad from the cache reaches the listener within load itself.
        assertEquals(Arrays.asList("loaded:0:ok"), second.seen);
        return second;
    }

    /** Whether the slot's cached ad has been pointed at its downloaded image. */
    private static boolean cachedImageIsLocal(String slot) {
        LinkedList<BaseNativeAd> ads = AdCacheManager.getInstance().getCache().get(slot);
        return ads != null && !ads.isEmpty() && ads.getFirst().getData().get(0).getImageUrl().startsWith("file://");
    }

    @Test
    public void aPreloadedAdWithItsImageServesTheNextLoad() throws Exception {
        serveFacebook("fb-p", "Cached");
        startPlatform(config(slot("p1", source("facebook", "fb-p", 3000), source("max", "max-1", 3000))));

        Campaign campaign = loadTwice("p1").campaigns.get(0);

        assertEquals("Cached", campaign.getAppName());
        assertTrue(campaign.getImageUrl(), campaign.getImageUrl().startsWith("file://"));
        assertTrue(new File(campaign.getImageUrl().substring("file://".length())).isFile());
        // Two facebook requests: the first load's and the one that filled the cache.
        assertEquals(2, server.requests("/fb/fb-p").size());
        waitFor(() -> server.requests("/rep/req").size() == 2 && server.requests("/rep/fill").size() == 2);
        StandInServer.Request req = server.requests("/rep/req").get(1);
        // Reports of the cache fill end with type=slot.
        assertTrue(req.path, req.path.endsWith("type=slot"));
        assertTrue(server.requests("/rep/fill").get(1).path.endsWith("type=slot"));
    }

    @Test
    public void aSourceThatFailsToPreloadPassesToTheNext() throws Exception {
        serveObrivio("c1");
        startPlatform(config(slot("p2", source("facebook", "fb-none", 3000), source("obrivio", "pl-1", 3000))));

        Campaign campaign = loadTwice("p2").campaigns.get(0);

        assertEquals("Name c1", campaign.getAppName());
        // Facebook fails and obrivio is asked both in the load and in the cache fill.
        assertEquals(2, server.requests("/fb/fb-none").size());
        assertEquals(2, server.requests("/offers").size());
    }

    @Test
    public void aCachedAdWithoutAnImageHasNoCachedImage() {
        BaseNativeAd ad = new ObrivioPreloadNativeAd("p3", "pl-1", new NativeAdType());
        // A default CampaignData carries no image, so there is nothing to cache.
        ReflectionHelpers.setField(ad, "campaignList", Campaign.fromObrivioSdk(Collections.singletonList(new CampaignData())));

        assertFalse(AdImageCache.hasCachedImage(ad));
    }
}

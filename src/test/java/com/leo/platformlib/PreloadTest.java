package com.leo.platformlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.leo.platformlib.business.request.Campaign;
import com.leo.platformlib.business.request.engine.Ad;
import com.leo.platformlib.entity.NativeAdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PreloadTest extends LeoTestBase {

    /** Loads the slot twice: the first load fills the preload cache, the second takes from it. */
    private Results loadTwice(String slot) throws Exception {
        LeoAdPlatform.getInstance().setPreloadSet(Collections.singletonList(slot));
        Ad ad = new Ad(slot);
        Results first = new Results();
        ad.load(new NativeAdType(), first);
        File images = new File(app.getCacheDir(), slot);
        waitFor(() -> !first.seen.isEmpty() && images.list() != null && images.list().length > 0
                && images.list()[0].endsWith(".png"));

        Results second = new Results();
        ad.load(new NativeAdType(), second);
        assertEquals(Arrays.asList("loaded:0:ok"), second.seen);
        return second;
    }

    @Test
    public void aPreloadedAdWithItsImageServesTheNextLoad() throws Exception {
        serveFacebook("fb-p", "Cached");
        startPlatform(config(slot("p1", source("facebook", "fb-p", 3000), source("max", "max-1", 3000))));

        Campaign campaign = loadTwice("p1").campaigns.get(0);

        assertEquals("Cached", campaign.getAppName());
        assertTrue(campaign.getImageUrl(), campaign.getImageUrl().startsWith("file://"));
        assertTrue(new File(campaign.getImageUrl().substring("file://".length())).isFile());
        assertEquals(2, server.requests("/fb/fb-p").size());
        waitFor(() -> server.requests("/rep/req").size() == 2 && server.requests("/rep/fill").size() == 2);
        StandInServer.Request req = server.requests("/rep/req").get(1);
        assertTrue(req.path, req.path.endsWith("type=slot"));
        assertTrue(server.requests("/rep/fill").get(1).path.endsWith("type=slot"));
    }

    @Test
    public void aSourceThatFailsToPreloadPassesToTheNext() throws Exception {
        serveObrivio("c1");
        startPlatform(config(slot("p2", source("facebook", "fb-none", 3000), source("obrivio", "pl-1", 3000))));

        Campaign campaign = loadTwice("p2").campaigns.get(0);

        assertEquals("Name c1", campaign.getAppName());
        assertEquals(2, server.requests("/fb/fb-none").size());
        assertEquals(2, server.requests("/offers").size());
    }
}

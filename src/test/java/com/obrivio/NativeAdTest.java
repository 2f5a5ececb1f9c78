package com.obrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;

import com.obrivio.impl.model.ClickRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer.Request;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest extends ObrivioTestBase {

    @Test
    public void loadsOffersAndReportsTheImpression() throws Exception {
        ObrivioLib.init(app, "key-1");
        serveOffers(slot("c1", "com.ex.one", 0, 2), slot("c2", "com.ex.two", 0, 1));
        // loaded from a pool thread, as com.leo's preloading does
        Thread loader = new Thread(() -> ObrivioLib.load(new BatAdBuild.Builder(app, "pl-1", BatAdType.NATIVE.getType(),
                events).setAdsNum(2).setCreatives("320x200").build()));
        // Joining only ensures load was called; the listener is checked after waitFor has run the
        // main Looper.
        loader.start();
        loader.join();
        waitFor(() -> !events.seen.isEmpty());

        assertEquals(Arrays.asList("loaded"), events.seen);
        BatNativeAd nativeAd = (BatNativeAd) events.ad;
        assertTrue(nativeAd.isAdLoaded());
        assertEquals(2, nativeAd.getAds().size());
        Ad ad = nativeAd.getAds().get(0);
        assertEquals("c1", ad.getCampId());
        assertEquals("Name c1", ad.getName());
        // The downloads text is passed on as the reply gives it.
        assertEquals("1,000+", ad.getInstalls());
        assertEquals(4.5f, ad.getStoreRating(), 0.01);
        assertEquals(server.url("/img.png"), ad.getCreatives("320x200").get(0));
        String form = server.requests("/offers").get(0).bodyText();
        assertTrue(form, form.contains("appkey=key-1") && form.contains("placement_id=pl-1")
                && form.contains("creatives=320x200") && form.contains("sdk_name=obrivio_2.1.8"));

        // The impression is reported when a view is registered, not on load.
        nativeAd.registerView(new View(app), ad);
        Request imp = server.await("/imp", 1, 5000);
        assertNotNull(imp);
        assertTrue(imp.path, imp.path.contains("c=c1") && imp.path.contains("placement_id=pl-1")
                && imp.path.contains("oid=req-1") && imp.path.contains("ads_id_list=c1"));
        assertEquals(Arrays.asList("loaded", "showed"), events.seen);
    }

    @Test
    public void leavesOutClickedAndInstalledOffersAndPrefersPreloadRoutes() throws Exception {
        // c2 is installed and c3 was clicked just now, so both are left out; of c1, c4 and c5,
        // route 1 c4 is preferred for one ad.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.ex.two";
        shadowOf(app.getPackageManager()).installPackage(installed);
        ClickRecord clicked = new ClickRecord("c3", System.currentTimeMillis(), null, "com.ex.three", "pl-1", null, 0, 1, "r", 0);
        AdUtil.getSharedPreferences("sharedpreferences_obrivio_ad_clicks_offers", app).edit()
                .putString("com.ex.three", clicked.toString()).commit();
        ObrivioLib.init(app, "key-1");
        serveOffers(slot("c1", "com.ex.one", 0, 2), slot("c2", "com.ex.two", 1, 2), slot("c3", "com.ex.three", 1, 2),
                slot("c4", "com.ex.four", 1, 2), slot("c5", "com.ex.five", 0, 2));
        ObrivioLib.load(new BatAdBuild.Builder(app, "pl-1", BatAdType.NATIVE.getType(), events).setAdsNum(1).build());
        waitFor(() -> !events.seen.isEmpty());
        List<Ad> ads = ((BatNativeAd) events.ad).getAds();
        assertEquals(1, ads.size());
        assertEquals("c4", ads.get(0).getCampId());

        // Every offer left is installed or clicked, so the load fails with "no offers".
        serveOffers(slot("c2", "com.ex.two", 1, 2), slot("c3", "com.ex.three", 1, 2));
        ObrivioLib.load(new BatAdBuild.Builder(app, "pl-1", BatAdType.NATIVE.getType(), events).build());
        waitFor(() -> events.seen.size() == 2);
        assertEquals("error:no offers", events.seen.get(1));

        // more ads asked for than have a route: the routed ones, then the first of the others
        serveOffers(slot("c6", "com.ex.six", 0, 2), slot("c7", "com.ex.seven", 1, 2), slot("c8", "com.ex.eight", 0, 2),
                slot("c9", "com.ex.nine", 1, 2));
        ObrivioLib.load(new BatAdBuild.Builder(app, "pl-1", BatAdType.NATIVE.getType(), events).setAdsNum(3).build());
        waitFor(() -> events.seen.size() == 3);
        List<String> picked = new ArrayList<String>();
        for (Ad ad : ((BatNativeAd) events.ad).getAds()) {
            picked.add(ad.getCampId());
        }
        Collections.sort(picked);
        assertEquals(Arrays.asList("c6", "c7", "c9"), picked);
    }
}

package com.obrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;

import com.obrivio.impl.model.ClickRecord;
import com.obrivio.impl.view.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ClickTest extends ObrivioTestBase {

    @Test
    public void clickStoresTheClickAndOpensTheStoreByItsRoute() throws Exception {
        // With the Play app installed, a route 0 click opens it directly.
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(play);
        ObrivioLib.init(app, "key-1");
        serveOffers(slot("c1", "com.ex.one", 1, 2), slot("c2", "com.ex.two", 0, 2));
        ObrivioLib.load(new BatAdBuild.Builder(app, "pl-1", BatAdType.NATIVE.getType(), events).setAdsNum(2).build());
        waitFor(() -> !events.seen.isEmpty());
        BatNativeAd nativeAd = (BatNativeAd) events.ad;
        ShadowApplication shadowApp = shadowOf(app);

        // route 0, Play present: the Play app opens the package's page at once
        View second = new View(app);
        // The second ad is c2, which has route 0.
        nativeAd.registerView(second, nativeAd.getAds().get(1));
        second.performClick();
        Intent store = shadowApp.getNextStartedActivity();
        assertEquals("market://details?id=com.ex.two", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // The click is stored under its package name with the offer's camp id, install callback
        // url, placement and request id.
        ClickRecord click = new ClickRecord(AdUtil.getSharedPreferences("sharedpreferences_obrivio_ad_clicks_offers", app)
                .getString("com.ex.two", null));
        assertEquals("c2", click.campId);
        assertEquals(server.url("/install"), click.installCallbackUrl);
        assertEquals("pl-1", click.placementId);
        assertEquals("req-1", click.oid);
        // The click url is reported with the placement, request id and camp id.
        assertTrue(server.await("/click", 1, 5000).path.contains("placement_id=pl-1&oid=req-1&ads_id_list=c2"));

        // route 1, Play absent: the redirect screen follows the click url, then the web page opens
        shadowOf(app.getPackageManager()).removePackage("com.android.vending");
        View first = new View(app);
        nativeAd.registerView(first, nativeAd.getAds().get(0));
        first.performClick();
        // Robolectric does not launch started activities, so the redirect screen is built from the
        // intent the click started.
        Activity redirect = Robolectric.buildActivity(ObriVioActivity.class, shadowApp.getNextStartedActivity()).setup().get();
        // The title is the third view depth first; its first child must show a decoded icon.
        TitleView title = (TitleView) views(redirect.findViewById(android.R.id.content)).get(2);
        assertNotNull(((ImageView) title.getChildAt(0)).getDrawable());
        waitFor(redirect::isFinishing);
        // Without Play the market url from the redirect is opened as the Play web page, keeping
        // the id and the referrer.
        assertEquals("https://play.google.com/store/apps/details?id=com.ex.one&referrer=ref1",
                shadowApp.getNextStartedActivity().getDataString());
        assertTrue(AdUtil.getSharedPreferences("sharedpreferences_obrivio_ad_marketurl", app).getString("c1", "")
                .contains("referrer=ref1"));
        // Each click comes after the "showed" that registerView gives.
        assertEquals(Arrays.asList("loaded", "showed", "clicked", "showed", "clicked"), events.seen);
    }
}

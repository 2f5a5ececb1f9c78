package com.obrivio;


import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrivio.impl.ads.AdHelper;
import com.obrivio.impl.ads.AlarmScheduler;
import com.obrivio.impl.ads.ClickStore;
import com.obrivio.impl.interstitial.AdStateHolder;
import com.obrivio.impl.preload.OfferLoader;
import com.obrivio.impl.statistics.StatisticsManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testsupport.StandInTest;
import testsupport.TestSettings;

/** Points the offer url setting at the stand-in server and clears the SDK's statics. */
public abstract class ObrivioTestBase extends StandInTest {

    protected final Events events = new Events();

    @Before
    public void setUpOffers() throws Exception {
        // Undecodable image bytes then give no bitmap, so a shown drawable proves real image data
        // was loaded.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The library reads the offer url from manifest meta-data.
        TestSettings.put(app, "obrivio_offer_url", server.url("/offers"));
        try (InputStream png = getClass().getResourceAsStream("/com/obrivio/impl/images/close.png")) {
            byte[] bytes = png.readAllBytes();
            server.answer("/img.png", "image/png", bytes);
            server.answer("/icon.png", "image/png", bytes);
        }
        server.answer("/imp", "");
        server.answer("/install", "");
        // The click url redirects to a market url with referrer=ref1, which the tests expect in
        // stored and opened urls.
        server.redirect("/click", "market://details?id=com.ex.one&referrer=ref1");
        // Singletons and caches are reset so no state from an earlier test's app or server carries
        // over; a new static instance needs adding here.
        for (Class<?> c : new Class<?>[]{StatisticsManager.class, ClickStore.class, AlarmScheduler.class, AdStateHolder.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(OfferLoader.class, "cache", null);
        ClickStore.clickCache.clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(AdHelper.class, "lastShownTimes")).clear();
    }

    @After
    public void releaseSdk() {
        ObrivioLib.release(app);
    }

    /** One offer slot of the reply, with creatives of every size the SDK asks for. */
    protected String slot(String campId, String pkg, int route, int appType) {
        String img = "[\"" + server.url("/img.png") + "\"]";
        return "{\"offer\":{\"camp_id\":\"" + campId + "\",\"package_name\":\"" + pkg + "\",\"name\":\"Name " + campId
                + "\",\"description\":\"About " + campId + "\",\"icon_url\":\"" + server.url("/icon.png")
                + "\",\"category\":\"Tools\",\"app_size\":\"5 MB\",\"rating\":4.5,\"downloads\":\"1,000+\",\"ad_format\":2,"
                + "\"version\":" + appType + "},\"creatives\":{\"320x200\":" + img + ",\"1200x627\":" + img
                + ",\"1200x800\":" + img + "},\"impression_url\":\"" + server.url("/imp?c=" + campId)
                + "\",\"click_url\":\"" + server.url("/click") + "\",\"install_callback_url\":\"" + server.url("/install")
                + "\",\"error_def_click\":1,\"click_route\":" + route + ",\"preload_cache_time\":3600000}";
    }

    protected void serveOffers(String... slots) {
        // The request id is always req-1, which the tests expect as oid.
        server.answer("/offers", "{\"request_id\":\"req-1\",\"slots\":[" + String.join(",", slots) + "]}");
    }

    /** The views of the tree, depth first. */
    protected static List<View> views(View root) {
        List<View> all = new ArrayList<View>();
        all.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return all;
    }

    /** The texts the tree shows. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (View v : views(root)) {
            if (v instanceof TextView) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    protected BatAdBuild build(String placement, int type) {
        return new BatAdBuild.Builder(app, placement, type, events).build();
    }

    /** The app's listener: records each callback, and the ad that loaded. */
    protected static class Events implements IAdListener {
        final List<String> seen = new ArrayList<String>();
        /**
         * Only the ad of the latest load is kept.
         */
        Object ad;

        @Override
        public void onAdLoadFinish(Object ad) {
            this.ad = ad;
            seen.add("loaded");
        }

        @Override
        public void onAdError(AdError error) {
            seen.add("error:" + error.getMsg());
        }

        @Override
        public void onAdShowed() {
            seen.add("showed");
        }

        @Override
        public void onAdClosed() {
            seen.add("closed");
        }

        @Override
        public void onAdClicked() {
            seen.add("clicked");
        }
    }
}

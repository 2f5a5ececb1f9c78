package com.leo.platformlib;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.leo.platformlib.business.request.Campaign;
import com.leo.platformlib.business.request.engine.AdCacheManager;
import com.leo.platformlib.business.request.engine.LeoListener;
import com.leo.platformlib.business.request.engine.MaxAdEngine;
import com.leo.platformlib.business.request.report.RequestReporter;
import com.leo.platformlib.business.source.ConfigLoader;
import com.leo.platformlib.config.Constants;
import com.leo.platformlib.tools.PreferenceHelper;
import com.obrivio.ObrivioLib;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import testsupport.StandInTest;
import testsupport.TestSettings;

/**
 * Runs the stand-in server for every server the platform and its engines talk to, points the
 * settings at it and clears the platform's singletons between tests.
 */
public abstract class LeoTestBase extends StandInTest {

    /**
     * 16 ASCII characters, so 16 bytes: an AES-128 key. StartTest decrypts the config request with
     * this pair.
     */
    protected static final String AES_KEY = "0123456789abcdef";
    /**
     * 16 bytes, the one block that an AES/CBC IV needs.
     */
    protected static final String AES_IV = "fedcba9876543210";

    @Before
    public void setUpPlatform() throws Exception {
        TestSettings.put(app, "leo_ad_key", "app-key-1");
        TestSettings.put(app, "leo_config_host", server.url(""));
        TestSettings.put(app, "leo_aes_key", AES_KEY);
        TestSettings.put(app, "leo_aes_iv", AES_IV);
        TestSettings.put(app, "fb_ad_server", server.url("/fb"));
        TestSettings.put(app, "obrivio_offer_url", server.url("/offers"));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);

        // Each test starts from a new platform, config loader and ad cache; otherwise the last
        // test's config and cached ads carry over.
        ReflectionHelpers.setStaticField(LeoAdPlatform.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigLoader.class, "instance", null);
        ReflectionHelpers.setStaticField(AdCacheManager.class, "cacheManager", null);
        // the preferences of this test's application, as a new process opens them once started
        LeoAdPlatform.context = app;
        ReflectionHelpers.setStaticField(PreferenceHelper.class, "sharedPreferences", null);
        ReflectionHelpers.setStaticField(PreferenceHelper.class, "editor", null);
        // context is set first, since getInstance opens the preferences again from it.
        PreferenceHelper.getInstance();
        // records of an earlier test whose dispatch left with that test's main Looper
        ((Collection<?>) ReflectionHelpers.getField(RequestReporter.getInstance(), "queue")).clear();
        LeoAdPlatform.preloadList = null;
        LeoAdPlatform.broadcastOnClick = false;
        // Both are set from the config and template replies; cleared so a check sees only this
        // test's values.
        Constants.obrivioAppKey = "";
        MaxAdEngine.bidUrl = "";
        // Answered before any start, since start asks for the templates.
        server.answer("/source_req", reportTemplates());
        server.answer("/fb/fb-none", "{}");
        server.answer("/img.png", "image/png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // An empty 200 answer for every report and tracker url, so sending them succeeds.
        for (String report : new String[]{"/rep/req", "/rep/fill", "/rep/imp", "/rep/click", "/max-imp", "/max-ct"}) {
            server.answer(report, "");
        }
    }

    @After
    public void tearDownPlatform() {
        ObrivioLib.release(app);
    }

    /** The reply of /sdkconfig: one slot per argument, from slot(). */
    protected static String config(String... slots) {
        return "{\"next_interval\":3600,\"space_interval\":3600,\"cache_interval\":2,\"providers\":["
                + String.join(",", slots) + "]}";
    }

    /** A slot whose sources, from source(), are tried in this order. */
    protected static String slot(String slot, String... sources) {
        return "{\"slot\":\"" + slot + "\",\"provider\":[" + String.join(",", sources) + "]}";
    }

    protected static String source(String name, String access, long maxWait) {
        // Only obrivio sources carry an appkey; StartTest expects "ob-key" to reach OfferUtil.
        String appKey = name.equals("obrivio") ? "\"appkey\":\"ob-key\"," : "";
        return "{\"name\":\"" + name + "\"," + appKey + "\"access\":\"" + access + "\",\"max_wait\":" + maxWait + "}";
    }

    /** The reply of /source_req: the max bid url and report urls for facebook and obrivio. */
    protected String reportTemplates() {
        // max has a req template only, a POST to /bid; AdLoadTest expects no fill record for max.
        String sources = "{\"source\":\"max\",\"urls\":{\"req\":{\"url\":\"" + server.url("/bid") + "\",\"method\":\"post\"}}}";
        for (String source : new String[]{"facebook", "obrivio"}) {
            sources += ",{\"source\":\"" + source + "\",\"urls\":{\"req\":" + report("req", "post")
                    + ",\"fill\":" + report("fill", "get") + ",\"imp\":" + report("imp", "get")
                    + ",\"click\":" + report("click", "get") + "}}";
        }
        return "{\"ok\":true,\"result\":{\"callbacks\":[" + sources + "]}}";
    }

    private String report(String action, String method) {
        // The query parameters are left empty for the platform to fill in: AdLoadTest sees
        // slot=max-1&reqid=<id>&instl=5, and PreloadTest sees type=slot at the end.
        return "{\"url\":\"" + server.url("/rep/" + action + "?slot=&reqid=&instl=&type=") + "\",\"method\":\"" + method + "\"}";
    }

    /** Serves the placement of the com.facebook.ads network with one native ad per title. */
    protected void serveFacebook(String placement, String... titles) {
        List<String> ads = new ArrayList<>();
        for (String title : titles) {
            ads.add("{\"type\":\"native\",\"data\":{\"title\":\"" + title + "\",\"body\":\"" + title + " body\","
                    + "\"call_to_action\":\"Install\",\"icon\":\"" + server.url("/icon.png") + "\",\"image\":\""
                    + server.url("/img.png") + "\",\"click_url\":\"" + server.url("/fb-click") + "\"}}");
        }
        // Every placement answers with one native ad per title; no titles give an empty ads list.
        server.answer("/fb/" + placement, "{\"placement\":{\"refresh_ms\":0,\"ads\":[" + String.join(",", ads) + "]}}");
    }

    /** Serves com.obrivio offers, one per campaign id, or none. */
    protected void serveObrivio(String... campIds) {
        List<String> slots = new ArrayList<>();
        for (String id : campIds) {
            // The rating of 4.5 is what AdLoadTest reads back with getStart.
            slots.add("{\"offer\":{\"camp_id\":\"" + id + "\",\"package_name\":\"com.ex." + id + "\",\"name\":\"Name " + id
                    + "\",\"description\":\"About " + id + "\",\"icon_url\":\"" + server.url("/icon.png")
                    + "\",\"app_size\":\"5 MB\",\"rating\":4.5,\"downloads\":\"1,000+\",\"version\":2},"
                    + "\"creatives\":{\"320x200\":[\"" + server.url("/img.png") + "\"]},\"impression_url\":\""
                    + server.url("/ob-imp") + "\",\"click_url\":\"" + server.url("/ob-click") + "\",\"click_route\":0}");
        }
        server.answer("/offers", "{\"request_id\":\"req-1\",\"slots\":[" + String.join(",", slots) + "]}");
    }

    /** Serves one native bid of the max bid server. */
    protected void serveMax(String title) {
        // Asset 1 becomes the app name, 2 the icon, 3 the image and 4 the description, as
        // AdLoadTest checks.
        server.answer("/bid", "{\"ok\":true,\"result\":{\"seatbid\":[{\"bid\":[{\"adct\":1,\"adid\":\"m1\",\"native\":{\"assets\":["
                + "{\"id\":1,\"title\":{\"text\":\"" + title + "\"}},{\"id\":2,\"img\":{\"url\":\"" + server.url("/icon.png") + "\"}},"
                + "{\"id\":3,\"img\":{\"url\":\"" + server.url("/img.png") + "\"}},{\"id\":4,\"data\":{\"value\":\"" + title + " body\"}},"
                + "{\"id\":5,\"data\":{\"value\":\"Open\"}}]},\"link\":{\"url\":\"" + server.url("/max-link")
                + "\",\"clicktracker\":[\"" + server.url("/max-ct") + "\"]},\"imptracker\":[\"" + server.url("/max-imp") + "\"]}]}]}}");
    }

    /** Starts the platform with this config and waits until the config and the templates are in. */
    protected void startPlatform(String config) throws Exception {
        server.answer("/sdkconfig", config);
        // start does not wait for its replies.
        LeoAdPlatform.getInstance().start(app, true);
        // Polls until both the sdk config and the template values are in.
        waitFor(() -> ConfigLoader.getInstance(app).getSdkConfig() != null
                && LeoAdPlatform.getInstance().adConfig.toValueMap() != null);
        // Runs what the replies posted to the main Looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's listener: records each callback. */
    protected static class Results implements LeoListener {
        public final List<String> seen = new ArrayList<>();
        public List<Campaign> campaigns;

        @Override
        public void onLeoAdLoadFinished(int status, List<Campaign> campaigns, String msg) {
            // Keeps the campaigns of the latest load only.
            this.campaigns = campaigns;
            seen.add("loaded:" + status + ":" + msg);
        }

        @Override
        public void onAdLoadFailed(int status, String msg) {
            seen.add("failed:" + status + ":" + msg);
        }

        @Override
        public void onLeoAdClick(Campaign campaign, String slot) {
            seen.add("click:" + slot);
        }
    }
}

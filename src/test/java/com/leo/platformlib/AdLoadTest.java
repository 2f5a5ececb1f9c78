package com.leo.platformlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.leo.platformlib.business.request.Campaign;
import com.leo.platformlib.business.request.engine.Ad;
import com.leo.platformlib.business.request.report.ReportAction;
import com.leo.platformlib.business.request.report.RequestReporter;
import com.leo.platformlib.entity.NativeAdType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdLoadTest extends LeoTestBase {

    private Results load(String slot) throws Exception {
        return load(new Ad(slot), new Results());
    }

    /**
     * Returns after the listener's first callback; later callbacks may still arrive.
     */
    private static Results load(Ad ad, Results results) throws Exception {
        ad.load(new NativeAdType(), results);
        waitFor(() -> !results.seen.isEmpty());
        return results;
    }

    @Test
    public void eachEngineThatGivesNoAdPassesToTheNext() throws Exception {
        // No campaign ids, so the offer reply holds no slots and obrivio gives no ad.
        serveObrivio();
        serveMax("Max title");
        // Four sources, but admob does not enter the sequence (StartTest sees 2 entries for 3
        // sources); facebook, answered with {}, and obrivio, with no offers, each give no ad
        // before max.
        startPlatform(config(slot("s1", source("admob", "a-1", 3000), source("facebook", "fb-none", 3000),
                source("obrivio", "pl-1", 3000), source("max", "max-1", 3000))));

        Results results = load("s1");

        assertEquals(Arrays.asList("loaded:0:ok"), results.seen);
        Campaign campaign = results.campaigns.get(0);
        assertEquals("Max title", campaign.getAppName());
        assertEquals("Max title body", campaign.getDescription());
        assertEquals(server.url("/icon.png"), campaign.getIconUrl());
        assertEquals(server.url("/img.png"), campaign.getImageUrl());
        // Each engine that gave no ad was asked exactly once.
        assertEquals(1, server.requests("/fb/fb-none").size());
        assertEquals(1, server.requests("/offers").size());
        JSONObject bid = new JSONObject(server.requests("/bid").get(0).bodyText());
        // The bid's tagid carries the access of the max source.
        assertEquals("max-1", bid.getJSONArray("imp").getJSONObject(0).getString("tagid"));
    }

    @Test
    public void theFacebookAndObrivioEnginesHandBackTheirAds() throws Exception {
        serveFacebook("fb-1", "Fb title");
        serveObrivio("c1");
        startPlatform(config(slot("fb", source("facebook", "fb-1", 3000)), slot("ob", source("obrivio", "pl-1", 3000))));

        Campaign fb = load("fb").campaigns.get(0);
        assertEquals("Fb title", fb.getAppName());
        assertEquals("Fb title body", fb.getDescription());
        assertEquals("Install", fb.getAdCall());
        assertEquals(server.url("/img.png"), fb.getImageUrl());

        Campaign ob = load("ob").campaigns.get(0);
        assertEquals("Name c1", ob.getAppName());
        assertEquals("About c1", ob.getDescription());
        assertEquals(server.url("/icon.png"), ob.getIconUrl());
        assertEquals(server.url("/img.png"), ob.getImageUrl());
        assertEquals("c1", ob.getCampaignId());
        assertEquals(4.5, ob.getStart(), 0.001);
    }

    @Test
    public void withNoEngineLeftTheLoadFails() throws Exception {
        serveObrivio();
        startPlatform(config(slot("s1", source("facebook", "fb-none", 3000), source("obrivio", "pl-1", 3000))));

        // With every engine out of ads, the listener gets status -9999 and "no ad", once.
        assertEquals(Arrays.asList("failed:-9999:no ad"), load("s1").seen);
    }

    /** An engine past its max_wait is passed over, and its late ad does not reach the listener. */
    @Test
    public void anEnginePastItsMaxWaitIsPassedOver() throws Exception {
        serveObrivio("c1");
        serveMax("Max title");
        // Obrivio may wait 50 ms, max 3000 ms.
        startPlatform(config(slot("s1", source("obrivio", "pl-1", 50), source("max", "max-1", 3000))));
        Results results = new Results();

        new Ad("s1").load(new NativeAdType(), results);
        // 60 ms on the main Looper passes obrivio's 50 ms timeout, so the load moves on to max.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertNotNull(server.await("/offers", 1, 5000));
        waitFor(() -> !results.seen.isEmpty());
        // The sleep and idle give the late offer reply time to post and run; seen must still hold
        // one callback.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded:0:ok"), results.seen);
        assertEquals("Max title", results.campaigns.get(0).getAppName());
    }

    @Test
    public void aShownAdCountsAndItsClickReachesTheAppAndTheBroadcast() throws Exception {
        serveMax("Max title");
        startPlatform(config(slot("s1", source("max", "max-1", 3000))));
        // Without this the click sends no broadcast, and the check on its action fails.
        LeoAdPlatform.getInstance().needBroadcastOnClick(true);
        Ad ad = new Ad("s1");
        Results results = load(ad, new Results());
        View view = new View(app);

        ad.registView(view, results.campaigns.get(0));
        // Registering the view fires the impression tracker; the click waits until that has
        // arrived.
        assertNotNull(server.await("/max-imp", 1, 5000));
        view.performClick();

        assertEquals(Arrays.asList("loaded:0:ok", "click:s1"), results.seen);
        assertNotNull(server.await("/max-ct", 1, 5000));
        // The click opens the bid's link url in an activity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(server.url("/max-link"), opened.getDataString());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent broadcast = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.leo.platformlib.ad.onclick", broadcast.getAction());
        assertEquals("s1", broadcast.getStringExtra("adPos"));
    }

    @Test
    public void reqFillImpAndClickAreReported() throws Exception {
        serveFacebook("fb-1", "Fb title");
        startPlatform(config(slot("s1", source("facebook", "fb-1", 3000), source("max", "max-1", 3000))));
        Ad ad = new Ad("s1");
        Results results = load(ad, new Results());
        View view = new View(app);
        ad.registView(view, results.campaigns.get(0));
        view.performClick();

        // The imp and click reports may arrive in either order, so the wait is on their sum.
        waitFor(() -> server.requests("/rep/imp").size() + server.requests("/rep/click").size() == 2);

        StandInServer.Request req = server.await("/rep/req", 1, 5000);
        assertEquals("POST", req.method);
        // fill, imp and click must carry the id sent in the req body.
        String reqId = new JSONObject(req.bodyText()).getString("id");
        for (String action : new String[]{"fill", "imp", "click"}) {
            StandInServer.Request report = server.await("/rep/" + action, 1, 1000);
            assertEquals("GET", report.method);
            // The template's empty slot=, reqid= and instl= come back filled in.
            assertTrue(report.path, report.path.contains("slot=max-1&reqid=" + reqId + "&instl=5"));
        }
        // the max source has a req template only
        assertNull(RequestReporter.getInstance().getRecord("max", reqId, ReportAction.fill, "s1"));
    }

    /** A sender that finds 100 records pending is not held up, and the queue still drains. */
    @Test
    public void manyPendingReportsDoNotBlockTheirSender() throws Exception {
        startPlatform(config(slot("s1", source("facebook", "fb-none", 3000))));
        RequestReporter reporter = RequestReporter.getInstance();
        // 101 records are enqueued from a thread of their own, not from the test thread.
        Thread sender = new Thread(() -> {
            for (int i = 0; i < 101; i++) {
                reporter.enqueue(reporter.getRecord("facebook", "r" + i, ReportAction.imp, "s1"));
            }
        });
        // A daemon, so a sender stuck in enqueue cannot keep the JVM alive.
        sender.setDaemon(true);
        sender.start();
        // join times out after 5 s: a blocked sender fails the isAlive check instead of hanging
        // the test.
        sender.join(5000);

        assertFalse(sender.isAlive());
        waitFor(() -> server.requests("/rep/imp").size() == 100);
    }

    @Test
    public void destroyReleasesTheAdAndCancelsItsTimeout() throws Exception {
        serveMax("Max title");
        // fb-slow gets no answer and may wait 100 ms; max would answer if the timeout passed the
        // load on.
        startPlatform(config(slot("s1", source("facebook", "fb-slow", 100), source("max", "max-1", 3000))));
        Results results = new Results();
        Ad ad = new Ad("s1");
        ad.load(new NativeAdType(), results);

        // Destroyed right after load, before the facebook request returns.
        ad.destory();
        // One second is well past the 100 ms timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(server.await("/fb/fb-slow", 1, 5000));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(results.seen.isEmpty());
        // No bid request: the cancelled timeout never passed the load on to max.
        assertTrue(server.requests("/bid").isEmpty());
    }
}

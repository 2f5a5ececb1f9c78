package com.facebook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.facebook.ads.internal.AdHost;
import com.facebook.ads.internal.AdSize;
import com.facebook.ads.internal.d.AdType;
import com.facebook.ads.internal.view.AdWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/** Interstitials: AdHost -> InterstitialAdListener -> InterstitialAdActivity and its controllers. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest extends FbTestBase {

    private ActivityController<InterstitialAdActivity> loadAndStart(String placementId, Recorder recorder)
            throws Exception {
        new AdHost(app, placementId, AdType.INTERSTITIAL, AdSize.INTERSTITIAL, recorder).loadAd();
        waitFor(() -> recorder.events.contains("ready"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialAdActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InterstitialAdActivity> activity =
                Robolectric.buildActivity(InterstitialAdActivity.class, started).setup();
        showWindow(activity.get());
        return activity;
    }

    @Test
    public void htmlInterstitialLogsImpressionOpensLinkClosesAndLogsXout() throws Exception {
        servePlacement("I1", 0, json("{'type': 'html', 'data': {'markup': '<a href=x>go</a>', "
                + "'request_id': 'rq-7', 'width': 320, 'height': 480}}"));
        Recorder recorder = new Recorder();
        ActivityController<InterstitialAdActivity> activity = loadAndStart("I1", recorder);
        AdWebView web = activity.get().findViewById(100001);
        assertEquals("<a href=x>go</a>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        waitFor(() -> recorder.events.contains("impression"));

        String landing = server.url("/landing");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, landing);
        Intent opened = shadowOf(activity.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(landing, opened.getDataString());
        waitFor(() -> recorder.events.contains("clicked"));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "fbad://close");
        assertTrue(activity.get().isFinishing());
        activity.pause().stop().destroy();
        waitFor(() -> recorder.events.contains("collapsed"));
        assertEquals(Arrays.asList("ready", "expanded", "impression", "clicked", "collapsed"), recorder.events);
        String lastEvent = ShadowLog.getLogsForTag("AdEvent").get(ShadowLog.getLogsForTag("AdEvent").size() - 1).msg;
        assertTrue(lastEvent, lastEvent.startsWith("XOUT request=rq-7"));
    }

    @Test
    public void videoInterstitialReportsPlayAfterThreeSecondsAndFurthestPositionOnStop() throws Exception {
        servePlacement("V1", 0, json("{'type': 'video', 'data': {'video_url': '" + server.url("/ad.mp4")
                + "', 'play_report_url': '" + server.url("/play") + "', 'time_report_url': '"
                + server.url("/time") + "'}}"));
        ActivityController<InterstitialAdActivity> activity = loadAndStart("V1", new Recorder());
        VideoView video = find(activity.get().getWindow().getDecorView(), VideoView.class).get(0);
        assertEquals(server.url("/ad.mp4"), shadowOf(video).getVideoURIString());

        video.seekTo(2500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(server.await("/play", 1, 300));
        video.seekTo(3500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(server.await("/play", 1, 5000));
        video.seekTo(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        activity.pause().stop().destroy();
        assertTrue(server.await("/time", 1, 5000).path.endsWith("?time=3500"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, server.requests("/play").size());
    }
}

package com.facebook.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.facebook.ads.internal.AdHost;
import com.facebook.ads.internal.AdSize;
import com.facebook.ads.internal.d.AdType;
import com.facebook.ads.internal.view.ExpandedAdWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** Banner: AdHost -> AdEventListener -> AdShowTask -> ExpandedAdWebView; AdRefreshTask reloads. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest extends FbTestBase {

    private String bannerEntry(String markup) {
        return json("{'type': 'html', 'data': {'markup': '" + markup
                + "', 'request_id': 'b-1', 'width': 320, 'height': 50}}");
    }

    @Test
    public void bannerShowsServedHtmlLogsImpressionOpensClickAndRefreshes() throws Exception {
        servePlacement("B1", 30000, bannerEntry("<p>first</p>"));
        AdHost[] host = new AdHost[1];
        Recorder recorder = new Recorder() {
            @Override
            public void onAdReady() {
                super.onAdReady();
                host[0].show();
            }
        };
        host[0] = new AdHost(app, "B1", AdType.BANNER, AdSize.BANNER_HEIGHT_50, recorder);
        host[0].loadAd();
        waitFor(() -> recorder.views.size() == 1);

        ExpandedAdWebView view = (ExpandedAdWebView) recorder.views.get(0);
        assertEquals("<p>first</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setContentView(view);
        showWindow(activity);
        waitFor(() -> recorder.events.contains("impression"));

        String landing = server.url("/landing");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, landing);
        assertEquals(Arrays.asList("ready", "shown", "impression", "clicked"), recorder.events);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(landing, opened.getDataString());

        servePlacement("B1", 30000, bannerEntry("<p>second</p>"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> recorder.views.size() == 2);
        WebView next = (WebView) recorder.views.get(1);
        assertEquals("<p>second</p>", shadowOf(next).getLastLoadDataWithBaseURL().data);
        assertEquals(2, server.requests("/fb/B1").size());
    }

    @Test
    public void aBannerWhoseRefreshFailsAsksAgainAfterItsInterval() throws Exception {
        servePlacement("B2", 45000, bannerEntry("<p>first</p>"));
        Recorder recorder = new Recorder();
        AdHost host = new AdHost(app, "B2", AdType.BANNER, AdSize.BANNER_HEIGHT_50, recorder);
        host.loadAd();
        waitFor(() -> recorder.events.contains("ready"));

        server.answer("/fb/B2", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        waitFor(() -> recorder.events.contains("error"));
        servePlacement("B2", 45000, bannerEntry("<p>second</p>"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        waitFor(() -> server.requests("/fb/B2").size() == 3 && recorder.events.size() == 3);
        assertEquals(Arrays.asList("ready", "error", "ready"), recorder.events);
    }
}

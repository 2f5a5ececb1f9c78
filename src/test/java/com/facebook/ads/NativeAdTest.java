package com.facebook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Single native ad: NativeAd -> AdHost -> AdLoadCallbackAdapter -> AdListener. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest extends FbTestBase {

    static class Listener implements AdListener {
        final List<String> events = new ArrayList<>();
        Ad ad;
        AdError error;

        @Override
        public void onError(Ad ad, AdError error) {
            events.add("error");
            this.ad = ad;
            this.error = error;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            events.add("loaded");
            this.ad = ad;
        }

        @Override
        public void onAdClicked(Ad ad) {
            events.add("clicked");
            this.ad = ad;
        }
    }

    private Listener load(NativeAd ad) throws Exception {
        Listener listener = new Listener();
        ad.setAdListener(listener);
        ad.a();
        waitFor(() -> !listener.events.isEmpty());
        return listener;
    }

    @Test
    public void nativeAdLoadsOpensItsLinkOnClickAndKeepsFieldsWhenDestroyed() throws Exception {
        servePlacement("N1", 0, nativeEntry("Solo"));
        NativeAd ad = new NativeAd(app, "N1");
        Listener listener = load(ad);

        assertEquals("loaded", listener.events.get(0));
        assertSame(ad, listener.ad);
        assertEquals("Solo", ad.f());
        assertEquals("Solo body", ad.g());
        assertEquals("Install", ad.i());
        assertEquals(server.url("/Solo-icon.png"), ad.d().a());
        assertEquals(server.url("/Solo-image.png"), ad.e().a());

        View view = new View(app);
        ad.registerViewForInteraction(view);
        view.performClick();
        assertEquals("clicked", listener.events.get(1));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url("/Solo-click"), opened.getDataString());

        ad.r();
        ad.b();
        assertTrue(ad.c());
        assertEquals("Solo", ad.f());
    }

    @Test
    public void hostFallsThroughBrokenEntriesThenReportsNoFillOrNetworkError() throws Exception {
        String broken = json("{'type': 'native', 'data': {'body': 'no title'}}");
        String unknown = json("{'type': 'unknown', 'data': {}}");
        servePlacement("N2", 0, broken, unknown, nativeEntry("Second"));
        servePlacement("N3", 0, broken, unknown);

        NativeAd second = new NativeAd(app, "N2");
        assertEquals("loaded", load(second).events.get(0));
        assertEquals("Second", second.f());

        NativeAd noFill = new NativeAd(app, "N3");
        Listener noFillListener = load(noFill);
        assertEquals("error", noFillListener.events.get(0));
        assertSame(noFill, noFillListener.ad);
        assertEquals(1001, noFillListener.error.a());

        Listener unanswered = load(new NativeAd(app, "MISSING"));
        assertEquals(1000, unanswered.error.a());
    }

    @Test
    public void anAdDestroyedWhileItsRequestIsOnTheWayGetsNoCallback() throws Exception {
        servePlacement("N4", 0, nativeEntry("Late"));
        NativeAd ad = new NativeAd(app, "N4");
        Listener listener = new Listener();
        ad.setAdListener(listener);
        ad.a();
        ad.b();

        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.requests("/fb/N4").size());
        assertTrue(listener.events.isEmpty());
        assertFalse(ad.c());
    }
}

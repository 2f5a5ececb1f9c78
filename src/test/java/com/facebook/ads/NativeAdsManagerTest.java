package com.facebook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Batch native preload: aj -> AdLoader -> AdRequestQueue -> adapters -> AdCollector -> am. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsManagerTest extends FbTestBase {

    private static class Batch implements am {
        int loaded;
        g error;

        @Override
        public void a() {
            loaded++;
        }

        @Override
        public void a(g error) {
            this.error = error;
        }
    }

    private Batch load(String placementId, int count) throws Exception {
        Batch batch = new Batch();
        aj manager = new aj(app, placementId, count);
        manager.a(batch);
        manager.a();
        waitFor(() -> batch.loaded > 0 || batch.error != null);
        return batch;
    }

    @Test
    public void batchHandsOnEachServedAdOnce() throws Exception {
        servePlacement("P1", 0, nativeEntry("One"), nativeEntry("Two"));
        Batch batch = new Batch();
        aj manager = new aj(app, "P1", 2);
        manager.a(batch);
        manager.a();
        waitFor(() -> batch.loaded > 0);

        assertTrue(server.requests("/fb/P1").get(0).path.contains("count=2"));
        assertEquals(2, manager.b());
        NativeAd first = manager.c();
        assertEquals("One", first.f());
        assertEquals("One body", first.g());
        assertEquals("Install", first.i());
        assertEquals(server.url("/One-icon.png"), first.d().a());
        assertEquals(server.url("/One-image.png"), first.e().a());
        assertEquals("Two", manager.c().f());

        // The loader's 30 minute refresh was stopped when the batch was handed on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertNull(server.await("/fb/P1", 2, 300));
        assertEquals(1, batch.loaded);
    }

    @Test
    public void noFillAndAnswerWithoutPlacementEndInErrorOnce() throws Exception {
        servePlacement("EMPTY", 0);
        server.answer("/fb/NONE", "{}");
        for (String placementId : new String[]{"EMPTY", "NONE"}) {
            Batch batch = load(placementId, 3);
            assertEquals(0, batch.loaded);
            assertEquals(1001, batch.error.a());
            assertEquals("No fill", batch.error.b());
        }
        Batch unanswered = load("MISSING", 3);
        assertEquals(1000, unanswered.error.a());
        assertTrue(unanswered.error.b().contains("404"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertNull(server.await("/fb/EMPTY", 2, 300));
        assertEquals(1, server.requests("/fb/NONE").size());
    }
}

package com.obrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest extends ObrivioTestBase {

    @Test
    public void bannerShowsTheOfferAndReportsItsClick() throws Exception {
        ObrivioLib.init(app, "key-1");
        serveOffers(slot("c1", "com.ex.one", 0, 2));
        ObrivioLib.load(build("pl-b", BatAdType.Banner.NORMAL.getType()));
        // The picture at index 1 of views() loads after the ad itself, so the wait also covers it
        // and the impression.
        waitFor(() -> !events.seen.isEmpty() && server.await("/imp", 1, 10) != null
                && ((ImageView) views(((BatBannerAd) events.ad).getView()).get(1)).getDrawable() != null);

        BatBannerAd banner = (BatBannerAd) events.ad;
        assertTrue(banner.isAdLoaded());
        View view = banner.getView();
        assertEquals(Arrays.asList("Name c1", "About c1", "Install"), texts(view));
        assertNotNull(((ImageView) views(view).get(1)).getDrawable());
        // Timeout 0: the icon must already have been requested.
        assertNotNull(server.await("/icon.png", 1, 0));
        // The impression url carries the placement id.
        assertTrue(server.requests("/imp").get(0).path.contains("placement_id=pl-b"));

        view.performClick();
        assertEquals(Arrays.asList("loaded", "clicked"), events.seen);
        assertNotNull(server.await("/click", 1, 5000));
    }

    /** The files (ImageLoadTask's cache files) of the pictures the tree shows. */
    private static List<String> imagesShown(View root) {
        List<String> files = new ArrayList<String>();
        for (View v : views(root)) {
            if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
                // The file name alone, with any "file:" prefix dropped from the path.
                files.add(new File(shadowOf(bitmap).getCreatedFromPath().replace("file:", "")).getName());
            }
        }
        return files;
    }

    @Test
    public void rectangleShowsTheCreativeOfItsSize() throws Exception {
        ObrivioLib.init(app, "key-1");
        serveOffers(slot("c1", "com.ex.one", 0, 2));
        ObrivioLib.load(build("pl-r", BatAdType.Banner.RECTANGLE.getType()));
        waitFor(() -> events.ad != null && imagesShown(((BatRectangleBanner) events.ad).getView()).size() == 2);

        assertEquals(Arrays.asList("loaded"), events.seen);
        View view = ((BatRectangleBanner) events.ad).getView();
        assertTrue(texts(view).containsAll(Arrays.asList("Name c1", "About c1", "Install")));
        for (View v : views(view)) {
            if (v instanceof RatingBar) {
                assertEquals(4.5f, ((RatingBar) v).getRating(), 0.01);
            }
        }
        // Cache files are named by the url's hashCode plus ".png": the creative first, then the
        // icon, in tree order.
        assertEquals(Arrays.asList(server.url("/img.png").hashCode() + ".png", server.url("/icon.png").hashCode() + ".png"),
                imagesShown(view));
        assertNotNull(server.await("/img.png", 1, 0));
        assertNotNull(server.await("/icon.png", 1, 0));
        assertNotNull(server.await("/imp", 1, 5000));
        // A rectangle asks for the 1200x627 creative.
        assertTrue(server.requests("/offers").get(0).bodyText().contains("creatives=1200x627"));

        // the same rectangle loads the next offer: it shows that one alone
        serveOffers(slot("c2", "com.ex.two", 0, 2));
        ((BatRectangleBanner) events.ad).load();
        waitFor(() -> events.seen.size() == 2 && imagesShown(view).size() == 2);
        assertEquals(Arrays.asList("loaded", "loaded"), events.seen);
        assertTrue(texts(view).contains("Name c2") && !texts(view).contains("Name c1"));
    }

    @Test
    public void bannersLoadingAtOnceGetAnAdEachAndLoadAgain() throws Exception {
        ObrivioLib.init(app, "key-1");
        serveOffers(slot("c1", "com.ex.one", 0, 2));
        Events other = new Events();
        ObrivioLib.load(build("pl-a", BatAdType.Banner.NORMAL.getType()));
        // A second banner, with its own listener, loads at the same time from the same one-offer
        // reply.
        ObrivioLib.load(new BatAdBuild.Builder(app, "pl-b", BatAdType.Banner.NORMAL.getType(), other).build());
        waitFor(() -> events.ad != null && other.ad != null);
        assertEquals(Arrays.asList("Name c1", "About c1", "Install"), texts(((BatBannerAd) other.ad).getView()));

        // the next ad replaces the first in the same view, and its impression is reported
        serveOffers(slot("c2", "com.ex.two", 0, 2));
        BatBannerAd banner = (BatBannerAd) events.ad;
        banner.load();
        // Waits for the second load and for the impression of campaign c2.
        waitFor(() -> events.seen.size() == 2 && server.requests("/imp").stream().anyMatch(r -> r.path.contains("c=c2")));
        assertEquals(Arrays.asList("loaded", "loaded"), events.seen);
        assertEquals(Arrays.asList("Name c2", "About c2", "Install"), texts(banner.getView()));
    }

    @Test
    public void interstitialShowsItsScreenAndReportsCloseAndClick() throws Exception {
        ObrivioLib.init(app, "key-1");
        serveOffers(slot("c1", "com.ex.one", 0, 1));
        ObrivioLib.load(build("pl-i", BatAdType.INTERSTITIAL.getType()));
        waitFor(() -> !events.seen.isEmpty());
        BatInterstitialAd interstitial = (BatInterstitialAd) events.ad;
        assertTrue(interstitial.isAdLoaded());

        interstitial.show();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ObriVioActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is only recorded, so the activity is built from it here.
        Activity screen = Robolectric.buildActivity(ObriVioActivity.class, started).setup().get();
        View root = screen.findViewById(android.R.id.content);
        assertTrue(texts(root).containsAll(Arrays.asList("Name c1", "About c1", "INSTALL")));
        assertNotNull(server.await("/imp", 1, 5000));
        ImageView close = null;
        for (View v : views(root)) {
            // Takes the last clickable ImageView in tree order as the close button.
            close = v instanceof ImageView && v.hasOnClickListeners() ? (ImageView) v : close;
        }
        close.performClick();
        assertTrue(screen.isFinishing());

        // A new screen for the same ad; its first child takes the click.
        Activity again = Robolectric.buildActivity(ObriVioActivity.class, started).setup().get();
        ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // show, close and click each reach the listener once, in that order.
        assertEquals(Arrays.asList("loaded", "showed", "closed", "clicked"), events.seen);
        assertNotNull(server.await("/click", 1, 5000));
    }

    @Test
    public void interstitialLoadsAgainAndShowsNothingBeforeLoadOrAfterClean() throws Exception {
        ObrivioLib.init(app, "key-1");
        BatInterstitialAd interstitial = new BatInterstitialAd(app, new BatAdBuild.Builder(app, "pl-i",
                BatAdType.INTERSTITIAL.getType(), events).setCreatives("1200x800,320x200").build());
        interstitial.setAdListener(events);
        // show before any load starts nothing and adds no event, so the first event is the load's.
        interstitial.show();
        serveOffers(slot("c1", "com.ex.one", 0, 1));
        interstitial.load();
        waitFor(() -> events.seen.size() == 1);
        // The same interstitial loads again and reports a second "loaded".
        interstitial.load();
        waitFor(() -> events.seen.size() == 2);

        // offers with no interstitial creative fail the load
        serveOffers(slot("c2", "com.ex.two", 0, 1).replace("\"1200x800\":", "\"1x1\":"));
        interstitial.load();
        waitFor(() -> events.seen.size() == 3);
        assertEquals(Arrays.asList("loaded", "loaded", "error:no material"), events.seen);
        interstitial.clean();
        interstitial.show();
        // After clean, show starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

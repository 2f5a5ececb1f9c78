package com.obrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.obrivio.impl.model.ClickRecord;
import com.obrivio.impl.statistics.StatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.StandInServer.Request;

@RunWith(RobolectricTestRunner.class)
public class BroadcastsTest extends ObrivioTestBase {

    @Test
    public void alarmRefreshesTheOffersAndResendsStoredReports() throws Exception {
        // Grab the current online network info before clearing it, so it can be put back after the
        // offline report.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the report cannot go out at once; the last assertion expects it
        // to arrive only after the alarm fires.
        network.setActiveNetworkInfo(null);
        StatisticsManager.getInstance(app).report(server.url("/imp?c=offline"));
        network.setActiveNetworkInfo(online);
        ObrivioLib.init(app, "key-1");
        serveOffers(slot("c1", "com.ex.one", 1, 2), slot("c2", "com.ex.two", 0, 2));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the refresh alarm's PendingIntent directly rather than waiting for its trigger
        // time.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        // A stored market url for c1 is the last visible result of the refresh, so waiting on it
        // means the offers were fetched and saved.
        waitFor(() -> AdUtil.getSharedPreferences("sharedpreferences_obrivio_ad_marketurl", app).contains("c1"));

        assertTrue(server.requests("/offers").get(0).bodyText().contains("appkey=key-1"));
        String stored = AdUtil.getSharedPreferences("sharedpreferences_obrivio_offers", app)
                .getString("obrivio_offers_respobj_json", "");
        // The stored offers are a millisecond timestamp followed by the reply JSON, e.g.
        // "1700000000000{\"request_id\":\"req-1\"...".
        assertTrue(stored, stored.matches("\\d+\\{\"request_id\":\"req-1\".*"));
        // c1 has click route 1, so its click url was followed through the /click redirect and the
        // final market url, with slashes escaped, was stored; c2 has route 0 and gets none.
        assertTrue(AdUtil.getSharedPreferences("sharedpreferences_obrivio_ad_marketurl", app).getString("c1", "")
                .contains("\"final_url\":\"market:\\/\\/details?id=com.ex.one&referrer=ref1\""));
        assertEquals(false, AdUtil.getSharedPreferences("sharedpreferences_obrivio_ad_marketurl", app).contains("c2"));
        assertNotNull(server.await("/imp", 1, 5000));
        assertEquals("/imp?c=offline", server.requests("/imp").get(0).path);
    }

    @Test
    public void storedReportsAreHandedOutOnceHoweverMany() {
        // Offline, so every report is kept in the database.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StatisticsManager manager = StatisticsManager.getInstance(app);
        Object database = ReflectionHelpers.getField(manager, "database");
        SQLiteDatabase db = ((SQLiteOpenHelper) database).getWritableDatabase();
        // One transaction around the inserts keeps 33000 writes quick.
        db.beginTransaction();
        for (int i = 0; i < 33000; i++) {
            manager.report(server.url("/imp?n=" + i));
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        // A single poll must hand back every stored report, and polling removes them: the second
        // poll finds none.
        assertEquals(33000, ((List<?>) ReflectionHelpers.callInstanceMethod(database, "pollHttpLogs")).size());
        assertEquals(0, ((List<?>) ReflectionHelpers.callInstanceMethod(database, "pollHttpLogs")).size());
    }

    @Test
    public void installOfARecentlyClickedOfferReportsItsInstallCallback() throws Exception {
        ObrivioLib.init(app, "key-1");
        serveOffers(slot("c1", "com.ex.one", 0, 2), slot("c2", "com.ex.two", 0, 2));
        ObrivioLib.load(new BatAdBuild.Builder(app, "pl-1", BatAdType.NATIVE.getType(), events).setAdsNum(2).build());
        waitFor(() -> !events.seen.isEmpty());
        BatNativeAd nativeAd = (BatNativeAd) events.ad;
        View view = new View(app);
        // Registering and clicking c1 stores its click record, which the package-added broadcast
        // is matched against.
        nativeAd.registerView(view, nativeAd.getAds().get(0));
        view.performClick();

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ex.one")));
        // A 10 ms await inside waitFor keeps the main Looper running between checks.
        waitFor(() -> server.await("/install", 1, 10) != null);
        assertEquals("/install?placement_id=pl-1&oid=req-1", server.requests("/install").get(0).path);

        // a click older than the 30-minute window: the offers are asked for again, naming the install
        ClickRecord old = new ClickRecord("c2", System.currentTimeMillis() - 31 * 60 * 1000, server.url("/install"),
                "com.ex.two", "pl-1", server.url("/click"), 0, 0, "req-1", 1);
        // Click records are keyed by package name.
        AdUtil.getSharedPreferences("sharedpreferences_obrivio_ad_clicks_offers", app).edit()
                .putString("com.ex.two", old.toString()).commit();
        // New cached offers with request id req-2, in the timestamp-then-JSON form.
        AdUtil.getSharedPreferences("sharedpreferences_obrivio_offers", app).edit().putString("obrivio_offers_respobj_json",
                System.currentTimeMillis() + "{\"request_id\":\"req-2\",\"slots\":[" + slot("c2", "com.ex.two", 0, 2) + "]}")
                .commit();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ex.two")));
        waitFor(() -> server.requests("/offers").size() == 2);
        Request again = server.requests("/offers").get(1);
        // The repeated offers request names the installed package, and no second install callback
        // is sent for the old click.
        assertTrue(again.bodyText().contains("inst=com.ex.two"));
        assertEquals(1, server.requests("/install").size());
    }
}

package com.obrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obrivio.impl.ads2.TaskScheduler;
import com.obrivio.impl.preload.GooglePlayChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import testsupport.TestSettings;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest extends ObrivioTestBase {

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Both actions are checked with a package: uri, which package-added filters need in order to
     * match.
     */
    private boolean receiving(String action) {
        Intent intent = new Intent(action, Uri.parse("package:com.ex.one"));
        return shadowOf((Application) app).hasReceiverForIntent(intent);
    }

    private boolean checkerScheduled() {
        // The checker counts as scheduled while its class name is a key of TaskScheduler's static
        // tasks map.
        Map<String, ?> tasks = ReflectionHelpers.getStaticField(TaskScheduler.class, "tasks");
        return tasks.containsKey(GooglePlayChecker.class.getName());
    }

    private void assertStarted() {
        // A started SDK has a wake-up alarm every 1 to 3 hours, sent only to this app, with both
        // receivers and the checker in place.
        ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getIntervalMs() >= 3600000 && alarm.getIntervalMs() <= 3 * 3600000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.action.alarm.manager", fired.getAction());
        assertEquals(app.getPackageName(), fired.getPackage());
        assertTrue(receiving("com.action.alarm.manager") && receiving(Intent.ACTION_PACKAGE_ADDED));
        assertTrue(checkerScheduled());
    }

    @Test
    public void initSavesTheKeyAndStartsTheRefresh() {
        // The config's channel and ad count are saved next to the key.
        ObrivioLib.init(app, "key-1", new BatAdConfig("ch_1", 3, null, "320x200"));
        assertEquals("key-1", AdUtil.getSettingsSharedPreferences(app).getString("obrivio_api_param_appkey", null));
        assertEquals("ch_1", AdUtil.getSettingsSharedPreferences(app).getString("obrivio_api_param_channel", null));
        assertEquals(3, AdUtil.getSettingsSharedPreferences(app).getInt("obrivio_api_param_adsnum", 0));
        assertStarted();
    }

    @Test
    public void releaseStopsEverythingAndInitStartsItAgain() {
        ObrivioLib.init(app, "key-1");
        ObrivioLib.release(app);
        // Release must undo all three: the alarm, the receivers and the checker task; a later init
        // has to bring them all back.
        assertNull(alarms().peekNextScheduledAlarm());
        assertFalse(receiving("com.action.alarm.manager") || receiving(Intent.ACTION_PACKAGE_ADDED));
        assertFalse(checkerScheduled());

        ObrivioLib.init(app, "key-1");
        assertStarted();
    }

    @Test
    public void refusesAnEmptyKeyOrABadChannel() {
        // An empty key only shows a toast: nothing is saved and nothing is scheduled.
        ObrivioLib.init(app, "");
        assertEquals("AppKey is required", ShadowToast.getTextOfLatestToast());
        // A channel with a space or punctuation is refused the same way.
        ObrivioLib.init(app, "key-1", new BatAdConfig("bad channel!", 0, null, null));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Only letters"));
        assertEquals("", AdUtil.getSettingsSharedPreferences(app).getString("obrivio_api_param_appkey", ""));
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void initAfterTheDefaultKeyDropsTheCachedOffers() {
        // The default key comes from manifest meta-data; moving from it to another key clears the
        // cached offers and market urls.
        TestSettings.put(app, "obrivio_default_key", "default-key");
        ObrivioLib.init(app, "default-key");
        AdUtil.getSharedPreferences("sharedpreferences_obrivio_offers", app).edit()
                .putString("obrivio_offers_respobj_json", "1{}").commit();
        AdUtil.getSharedPreferences("sharedpreferences_obrivio_ad_marketurl", app).edit().putString("c1", "{}").commit();
        ObrivioLib.init(app, "key-1");
        assertTrue(AdUtil.getSharedPreferences("sharedpreferences_obrivio_offers", app).getAll().isEmpty());
        assertTrue(AdUtil.getSharedPreferences("sharedpreferences_obrivio_ad_marketurl", app).getAll().isEmpty());
        assertEquals("key-1", AdUtil.getSettingsSharedPreferences(app).getString("obrivio_api_param_appkey", null));
    }
}

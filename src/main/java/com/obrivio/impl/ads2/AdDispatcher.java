/*
 * Sets up the SDK and routes ad loads. init validates the channel and app key, may wipe cached
 * offer data, saves settings, starts a repeating alarm broadcast and schedules a GooglePlayChecker
 * timer task. release undoes the receiver, alarm and timer work. loadAd picks an ad class by the
 * request's type and wraps the caller's listener in an adapter that reports the ad object itself.
 * The alarm's PendingIntent lives in the shared AlarmScheduler, so release cancels the one init
 * set.
 */
package com.obrivio.impl.ads2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obrivio.AdUtil;
import com.obrivio.BatAdBuild;
import com.obrivio.BatAdConfig;
import com.obrivio.BatAdType;
import com.obrivio.BatBannerAd;
import com.obrivio.BatInterstitialAd;
import com.obrivio.BatNativeAd;
import com.obrivio.BatRectangleBanner;
import com.obrivio.LogUtil;
import com.obrivio.impl.OfferUtil;
import com.obrivio.impl.ads.AdHelper;
import com.obrivio.impl.ads.AlarmScheduler;
import com.obrivio.impl.ads.BaseTask;
import com.obrivio.impl.ads.ConfigKeys;
import com.obrivio.impl.preload.GooglePlayChecker;
import com.obrivio.impl.preload.OfferLoader;

import java.util.regex.Pattern;

public final class AdDispatcher {

    /**
     * 渠道号的正则表达式类型
     */
    private static final Pattern channelPattern = Pattern.compile("[^0-9a-zA-Z_-]+");

    /**
     * The channel is checked before the app key, and either failure shows a toast and returns
     * before anything is stored or scheduled. A null config skips the channel check, and then only
     * the app key is saved.
     */
    public static void init(final Context context, final String appKey, final BatAdConfig config) {
        // find() succeeds on any single character outside letters, digits, underscore and hyphen,
        // so "my channel" (a space) is rejected while "store_01-a" passes.
        if (config != null && !TextUtils.isEmpty(config.getChannel()) && channelPattern.matcher(config.getChannel()).find()) {
            Toast.makeText(context, "Only letters(a-z,A-Z)," + "characters(-,_)" + " and numbers to setChannel.", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            Toast.makeText(context, "AppKey is required", Toast.LENGTH_LONG).show();
            return;
        }
        String storedAppKey = OfferUtil.getAppKey(context);
        // When the stored key equals the value AdHelper.toProxyUrl gives for ConfigKeys.APP_KEY,
        // both offer stores and the loader cache are emptied; commit writes each clear
        // synchronously.
        if (!TextUtils.isEmpty(storedAppKey) && storedAppKey.equals(AdHelper.toProxyUrl(ConfigKeys.APP_KEY))) {
            SharedPreferences.Editor offersEditor = AdUtil.getSharedPreferences("sharedpreferences_obrivio_offers", context).edit();
            offersEditor.clear();
            offersEditor.commit();
            SharedPreferences.Editor marketPreferences = AdUtil.getSharedPreferences("sharedpreferences_obrivio_ad_marketurl", context).edit();
            marketPreferences.clear();
            marketPreferences.commit();
            OfferLoader.clearCache();
        }
        // Must come after the check above, which reads the previously stored key that this call
        // may overwrite.
        saveSettings(context, appKey, config);

        BaseTask.reset();
        AlarmScheduler scheduler = AlarmScheduler.getInstance(context);
        LogUtil.out(AlarmScheduler.TAG, "startAlarmManager called..", Log.DEBUG);
        Intent intent = new Intent();
        intent.setAction("com.action.alarm.manager");
        // Limits the broadcast to this app's own package.
        intent.setPackage(scheduler.context.getPackageName());
        try {
            // FLAG_UPDATE_CURRENT reuses an existing broadcast with this action and request code 0
            // instead of creating a second one; Android 12+ also requires FLAG_IMMUTABLE. If this
            // fails, pendingIntent keeps its previous value, and with none no alarm is set.
            scheduler.pendingIntent = PendingIntent.getBroadcast(scheduler.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } catch (Exception e) {
            LogUtil.out(AlarmScheduler.TAG, "failed to start " + e.toString(), Log.DEBUG);
        }
        // 间隔1到3小时之间随机
        if (scheduler.pendingIntent != null) {
            // The first trigger is now. The interval is 3.6E06 ms (one hour) plus Math.random()
            // times 7.2E06, so a draw of 0.5 gives 7.2E06 ms, two hours; it is drawn once per init
            // call.
            scheduler.alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), (long) (3.6E06 + Math.random() * 7.2E06), scheduler.pendingIntent);
        }
        // TaskScheduler ignores a name already scheduled, so repeated init calls start this
        // checker only once until release; with TaskEntry defaults it first runs after 3 minutes,
        // then every 5 seconds.
        TaskScheduler.schedule(new TaskEntry(GooglePlayChecker.class.getName(), new GooglePlayChecker(context)));

        LogUtil.showToast(context, "\u5f53\u524dsdk\u7248\u672c:218");
    }

    /**
     * 保存appKey及配置参数
     */
    private static void saveSettings(Context context, String appKey, BatAdConfig config) {
        // Only non-empty or positive values are written, so an absent value leaves any earlier
        // stored one in place.
        SharedPreferences.Editor editor = AdUtil.getSettingsSharedPreferences(context).edit();
        if (!TextUtils.isEmpty(appKey)) {
            editor.putString("obrivio_api_param_appkey", appKey);
        }
        if (config != null && !TextUtils.isEmpty(config.getChannel())) {
            editor.putString("obrivio_api_param_channel", config.getChannel());
        }
        // An adsNum of 0 or below counts as unset.
        if (config != null && config.getAdsNum() > 0) {
            editor.putInt("obrivio_api_param_adsnum", config.getAdsNum());
        }
        if (config != null && config.getDownloadType() != null) {
            editor.putInt("obrivio_api_param_downloadtype", config.getDownloadType().intValue());
        }
        if (config != null && !TextUtils.isEmpty(config.getCreatives())) {
            editor.putString("obrivio_api_param_creatives", config.getCreatives());
        }
        editor.commit();
    }

    /**
     * Null or anything that is not a BatAdBuild is ignored, and a type matching none of the four
     * branches does nothing; each branch returns once its load has started.
     */
    public static void loadAd(Object request) {
        if (request != null
                && request instanceof BatAdBuild) {
            BatAdBuild build = (BatAdBuild) request;
            if (build.getType() == (BatAdType.INTERSTITIAL.getType())) {
                BatInterstitialAd interstitialAd = new BatInterstitialAd(build.getContext(), build);
                interstitialAd.setAdListener(new InterstitialListenerAdapter(build.mAdListener, interstitialAd));
                interstitialAd.load();
                return;
            }

            if (build.getType() == (BatAdType.Banner.NORMAL.getType())) {
                BatBannerAd bannerAd = new BatBannerAd(build.getContext(), build);
                bannerAd.setAdListener(new BannerListenerAdapter(build.mAdListener, bannerAd));
                Log.i("wss", "loadBanner333333");
                bannerAd.load();
                return;
            }
            if (build.getType() == (BatAdType.Banner.RECTANGLE.getType())) {
                BatRectangleBanner rectangleBanner = new BatRectangleBanner(build.getContext(), build);
                rectangleBanner.setAdListener(new RectangleListenerAdapter(build.mAdListener, rectangleBanner));
                rectangleBanner.load();
                return;
            }

            if (build.getType() == (BatAdType.NATIVE.getType())) {
                // Unlike the other three, the native ad is built from the placement id alone and
                // gets the whole build through load.
                BatNativeAd nativeAd = new BatNativeAd(build.getContext(), build.mPlacementId);
                nativeAd.setAdListener(new NativeListenerAdapter(build.mAdListener, nativeAd));
                nativeAd.load(build);
                return;
            }
        }

    }


    /**
     * 注销广播并取消所有定时任务.
     */
    public static void release(Context context) {
        AlarmScheduler scheduler = AlarmScheduler.getInstance(context);
        // Unregistering happens only when both the context and the receiver are set.
        if (scheduler.context != null && scheduler.receiver != null) {
            scheduler.context.unregisterReceiver(scheduler.receiver);
        }
        scheduler.receiver = null;
        LogUtil.out(AlarmScheduler.TAG, "cancleAlarmManager to called ", Log.DEBUG);
        // cancel needs the PendingIntent that init stored, so it runs before that field is
        // cleared.
        if (scheduler.pendingIntent != null) {
            scheduler.alarmManager.cancel(scheduler.pendingIntent);
        }
        scheduler.pendingIntent = null;
        AlarmScheduler.instance = null;
        // cancelAll also replaces the timer, so a later init can schedule the checker again.
        TaskScheduler.cancelAll();
    }
}

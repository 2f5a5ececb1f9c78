package com.obrivio.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obrivio.LogUtil;
import com.obrivio.impl.ads.AdHelper;
import com.obrivio.impl.ads.ClickStore;
import com.obrivio.impl.ads.ConfigKeys;
import com.obrivio.impl.ads2.AdDispatcher;
import com.obrivio.impl.model.ClickRecord;
import com.obrivio.impl.statistics.StatisticsManager;

/**
 * Handles package added and removed broadcasts, reporting a stored click when an installed package
 * has one.
 */
public class PackageReceiver extends AbstractBroadcastReceiver {

    private static final String TAG = PackageReceiver.class.getName();
    private static String lastPackage;
    private static long lastRemovedTime;

    @Override
    public void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            String appKey = OfferUtil.getAppKey(context);
            if (TextUtils.isEmpty(appKey)) {
                String proxy = AdHelper.toProxyUrl(ConfigKeys.DEFAULT_KEY);
                LogUtil.out(TAG, "init:" + proxy, Log.DEBUG);
                // Without an app key the dispatcher is initialised with the default key's proxy
                // url, so the install can still be reported.
                AdDispatcher.init(context.getApplicationContext(), proxy, null);
            }
            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // Kept static so a later added event can be compared with the package and time of
                // the last removal.
                lastPackage = uri.getSchemeSpecificPart();
                // The removal time is used below to tell an update (remove then add) from a fresh
                // install.
                lastRemovedTime = System.currentTimeMillis();
                LogUtil.out("devlog", "卸载:" + lastPackage);
                return;
            } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                long receiverTime = System.currentTimeMillis();
                final String packageName = uri.getSchemeSpecificPart();
                LogUtil.out(TAG, "receive install:" + packageName, Log.DEBUG);
                // Installs of a package that AdHelper reports as recently shown are skipped and
                // only logged.
                if (!TextUtils.isEmpty(packageName) && !AdHelper.isRecentlyShown(packageName)) {
                    // The store is reloaded on every install so a click saved by another component
                    // is visible here.
                    ClickStore.load(context);
                    ClickRecord cr = ClickStore.get(packageName);
                    // Only a click within its 30-minute window produces an install report; otherwise
                    // the ad manager decides what to do with the app.
                    if (cr != null && !cr.isExpired()) {
                        //统计install信息
                        String url = AdHelper.buildUrl(context, cr.installCallbackUrl, cr.placementId, cr.oid, null).toString();
                        StatisticsManager.getInstance(context).report(url);
                    } else {
                        // no pending click record: let the ad manager handle the installed app
                        NativeAdManager manager = new NativeAdManager(context);
                        if (!TextUtils.isEmpty(packageName)) {
                            boolean isIntervalApp = AdHelper.isIntervalApp(manager.context, packageName);
                            LogUtil.out(NativeAdManager.TAG, packageName + ":isIntervalApp=" + isIntervalApp);
                            if (isIntervalApp) {
                                manager.handleInstalledApp(true, packageName);
                            } else {
                                manager.handleInstalledApp(false, packageName);
                            }
                        }
                    }
                } else {
                    LogUtil.out(TAG, "the same app install within 24 hours", Log.WARN);
                }
                // An add arriving less than 3000 ms after a removal of the same package counts as
                // an update, e.g. removed at 10000 and added at 12500 gives 2500.
                if (uri.getSchemeSpecificPart().equals(lastPackage) && receiverTime - lastRemovedTime < 3000) {
                    LogUtil.out("devlog", "更新:" + lastPackage);
                } else {
                    LogUtil.out("devlog", "安装:" + (receiverTime - lastRemovedTime));
                }
            }
        }
    }
}

package com.obrivio.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.obrivio.AdUtil;
import com.obrivio.impl.ads.AdHelper;
import com.obrivio.impl.model.OfferList;
import com.obrivio.impl.process.ProcessInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved settings, the stored offers and the running processes.
 */
public final class OfferUtil {

    private OfferUtil() {
    }

    public static String getAppKey(Context context) {
        return AdUtil.getSettingsSharedPreferences(context).getString("obrivio_api_param_appkey", "");
    }

    public static String getChannel(Context context) {
        return AdUtil.getSettingsSharedPreferences(context).getString("obrivio_api_param_channel", "");
    }

    /** How many offers a request asks for; 10 unless init's config set it. */
    public static int getAdsNum(Context context) {
        return AdUtil.getSettingsSharedPreferences(context).getInt("obrivio_api_param_adsnum", 10);
    }

    public static boolean isRooted() {
        return AdHelper.fileExists("/system/bin/su") || AdHelper.fileExists("/system/xbin/su");
    }

    /** The offers OfferLoader stored ("<ms>" + json), or null when none are. */
    public static OfferList getOffers(Context context) {
        String stored = AdUtil.getSharedPreferences("sharedpreferences_obrivio_offers", context)
                .getString("obrivio_offers_respobj_json", "");
        int json = stored.indexOf('{');
        if (json <= 0) {
            return null;
        }
        return new OfferList(stored.substring(json), Long.parseLong(stored.substring(0, json)));
    }

    public static List<ProcessInfo> getLaunchableProcesses(Context context) {
        List<ProcessInfo> list = new ArrayList<ProcessInfo>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = am != null ? am.getRunningAppProcesses() : null;
        for (int i = 0; running != null && i < running.size(); i++) {
            for (String pkg : running.get(i).pkgList) {
                list.add(new ProcessInfo(pkg, context.getPackageManager().getLaunchIntentForPackage(pkg) != null));
            }
        }
        return list;
    }

    /** The processes listed in /proc, by their command line. */
    public static List<ProcessInfo> getRunningProcesses() {
        List<ProcessInfo> list = new ArrayList<ProcessInfo>();
        File[] dirs = new File("/proc").listFiles();
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            if (!TextUtils.isDigitsOnly(dirs[i].getName())) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(dirs[i], "cmdline")))) {
                String cmdline = reader.readLine();
                if (cmdline != null) {
                    list.add(new ProcessInfo(cmdline.split("\u0000")[0].split(":")[0], false));
                }
            } catch (Exception e) {
                // a process that ended meanwhile
            }
        }
        return list;
    }
}

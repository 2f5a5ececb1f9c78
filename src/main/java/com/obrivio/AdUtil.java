package com.obrivio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.obrivio.impl.ads.ConfigKeys;
import com.obrivio.impl.ads.RequestType;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device facts sent with each offer request, and the SDK's preferences.
 */
public final class AdUtil {

    private AdUtil() {
    }

    /** The value, or the default when the key is missing or null. */
    public static String optString(JSONObject json, String key, String defaultValue) {
        // JSONObject.optString turns a JSON null into the text "null", so null is checked first to
        // get the default.
        return json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
    }

    public static SharedPreferences getSharedPreferences(String name, Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The saved settings (app key, channel, ...). The manifest's meta-data settings (the offer url
     * and the default key) are read here too, so every path that reads the settings has them.
     */
    public static SharedPreferences getSettingsSharedPreferences(Context context) {
        Bundle meta = null;
        try {
            meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.out("AdUtil", e.toString());
        }
        // Every call sets the offer url from the meta-data, or the default url when the manifest
        // has none.
        RequestType.NATIVE.url = meta != null ? meta.getString("obrivio_offer_url", RequestType.DEFAULT_URL) : RequestType.DEFAULT_URL;
        ConfigKeys.DEFAULT_KEY = meta != null ? meta.getString("obrivio_default_key", "") : "";
        // Every call resets APP_KEY to the default key, overwriting any key set before.
        ConfigKeys.APP_KEY = ConfigKeys.DEFAULT_KEY;
        return getSharedPreferences("sharedpreferences_obrivio_settings", context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAndroidId(Context context) {
        // Gives "" when the system has no id.
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getCountry(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getUserAgent(Context context) {
        return orEmpty(System.getProperty("http.agent"));
    }

    /** Read from the Google advertising-id service by reflection; "" where it is absent. */
    public static String getAdvertisingId(Context context) {
        try {
            // Reflection avoids a compile-time dependency on Google Play services; a missing class
            // lands in the catch.
            Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                    .getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            // The lookup blocks and throws on the main thread, which also ends in "".
            return orEmpty((String) info.getClass().getMethod("getId").invoke(info));
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Version name and code fall back to "" and 0 when the package info cannot be read.
        return info != null ? orEmpty(info.versionName) : "";
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** "wifi", "mobile", ... or "" offline. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // Locale.US keeps the lowercasing the same in every locale; for example, "WIFI" becomes
        // "wifi" even in Turkish.
        return info != null && info.isConnected() ? orEmpty(info.getTypeName()).toLowerCase(Locale.US) : "";
    }

    /** "widthxheight" in pixels. */
    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without telephony the carrier is "".
        return tm != null ? orEmpty(tm.getNetworkOperatorName()) : "";
    }

    /** Total bytes of the data partition. */
    public static String getRomSpace(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The cast to long comes before the multiply, so large sizes do not overflow int. For
        // example, 8,000,000 blocks of 4096 bytes give 32,768,000,000.
        return String.valueOf((long) stat.getBlockCount() * stat.getBlockSize());
    }

    public static String getTZ(Context context) {
        return TimeZone.getDefault().getID();
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    /** MemTotal of /proc/meminfo in kB; 0 when unreadable. */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // Only the first line, MemTotal, is read.
            String line = reader.readLine();
            // All non-digits are removed, so "MemTotal: 3882032 kB" gives 3882032.
            return line != null ? Long.parseLong(line.replaceAll("\\D+", "")) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** True on a tablet (a large or bigger screen). */
    public static boolean isTablet(Context context) {
        // Large and xlarge both count, because the size class is compared with at least large.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getCPU() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The view and all its parents are visible and it is attached to a window. */
    public static boolean isVisibleOnTree(View view) {
        return view.isShown();
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }
}

/*
 * Static helpers that gather device, app, network and location facts from Android system services
 * and Build fields, for use in ad requests. Each method reads on demand and keeps no state, except
 * the Google advertising id: it is cached in a volatile field that AdvertisingIdTask fills on a
 * background thread and getGoogleAdvertisingId reads, with volatile making that write visible to
 * readers. Lookups that can fail mostly fall back to a default, null or an empty value and log the
 * error instead of throwing.
 */
package com.leo.platformlib.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtil {

    static public String getPlaceholderString() {
        return "";
    }

    /**
     * Reads the per-device ANDROID_ID from secure settings.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Google广告ID
     */
    public static volatile String mGoogleAdvertisingId = "";

    /**
     * 获得App版本名称
     *
     * @param context Activity 上下文
     * @return 版本名称
     */
    public static String getAppVersionName(Context context) {
        // Fallback for a package whose version name is unset; a failed package lookup returns null
        // instead.
        String versionName = "1.0";
        PackageManager manager = null;
        PackageInfo info;

        try {
            manager = context.getPackageManager();
            info = manager.getPackageInfo(context.getPackageName(), 0);
            if (info.versionName == null) {
                return versionName;
            } else {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Debug.e("DeviceInfoUtil", "null at getAppVersionName :" + e.getMessage());
            return null;
        }
    }

    /**
     * 获取系统语言
     *
     * @return 系统语言
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取设备品牌
     *
     * @return 设备品牌
     */
    public static String getDeviceBrand() {
        String deviceBrand;

        // Prefers BRAND, then MANUFACTURER, and uses the literal "unknow" only when both are null.
        if (null != Build.BRAND) {
            deviceBrand = Build.BRAND;
        } else if (null != Build.MANUFACTURER) {
            deviceBrand = Build.MANUFACTURER;
        } else {
            deviceBrand = "unknow";
        }

        return deviceBrand;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getDeviceModel() {

        // Strips double quotes from the model name, e.g. A"B"1 becomes AB1.
        return Build.MODEL.replace("\"", "");
    }

    /**
     * 获取网络类型
     *
     * @param context Activity 上下文
     * @return 网络类型
     */
    public static String getNetworkType(Context context) {
        String strNetworkType = "";
        ConnectivityManager cnManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo netInfo = cnManager.getActiveNetworkInfo();

        // No active network yields null, which callers must tell apart from the string results
        // below.
        if (netInfo == null) {
            return null;
        }

        // Wi-Fi gives "wifi"; a mobile subtype outside the listed cases and not matching the
        // listed names returns the platform's own subtype name; any other connection type keeps
        // the initial value.
        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            strNetworkType = "wifi";
        } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (netInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    strNetworkType = "";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    strNetworkType = "";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    strNetworkType = "";
                    break;
                default:
                    if (netInfo.getSubtypeName().equalsIgnoreCase("TD-SCDMA")
                            || netInfo.getSubtypeName().equalsIgnoreCase("")
                            || netInfo.getSubtypeName().equalsIgnoreCase("")) {
                        strNetworkType = "";
                    } else {
                        strNetworkType = netInfo.getSubtypeName();
                    }
                    break;
            }
        }

        return strNetworkType;
    }

    /**
     * 获取屏幕尺寸
     *
     * @param context Activity 上下文
     * @return 屏幕尺寸
     */
    public static JSONObject getScreenSize(Context context) {
        // Pixel sizes follow the current orientation, so a 1080 by 1920 screen held in landscape
        // gives {"x":1920,"y":1080}.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        JSONObject sizeObj = new JSONObject();
        // put with a non-null name and an int value does not throw, so the catch only satisfies
        // the checked exception.
        try {
            sizeObj.put("x", screenWidth);
            sizeObj.put("y", screenHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sizeObj;
    }

    /**
     * 获取应用包名
     *
     * @param context Activity 上下文
     * @return 应用包名
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取应用名称
     *
     * @param context Activity 上下文
     * @return 应用名称
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // The label is trimmed; a missing package or a null along the way yields an empty
            // name.
            return applicationInfo.loadLabel(packageManager).toString().trim();
        } catch (PackageManager.NameNotFoundException e) {
            Debug.e("DeviceInfoUtil", "exception at getAppName :" + e.getMessage());
            return "";
        } catch (NullPointerException e) {
            Debug.e("DeviceInfoUtil", "null at getAppName :" + e.getMessage());
            return "";
        }
    }

    /**
     * 获取设备UA
     *
     * @return 设备UA
     */
    public static String getUserAgent() {
        // The platform's default HTTP user agent property; null if the property is not set.
        return System.getProperty("http.agent");
    }

    /**
     * 获取设备IP地址
     *
     * @return 设备IP地址
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                final NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    final InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            Debug.e("DeviceInfoUtil", e.getMessage());
        }
        // Reached when no such address exists or the interface list could not be read.
        return null;
    }

    /**
     * 获取地理位置
     *
     * @param context context
     */
    public static double[] getLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Index 0 is latitude and 1 is longitude; both stay 0.0 when no provider has a fix or
        // location permission is missing.
        double[] coordinates = new double[2];
        coordinates[0] = 0.0;
        coordinates[1] = 0.0;
        try {
            Location location = null;
            List<String> providers = locationManager.getProviders(true);
            // Takes the last known fix of the first enabled provider that has one, in the order
            // the platform lists them, not the newest fix overall.
            for (String provider : providers) {
                location = locationManager.getLastKnownLocation(provider);
                if (null != location) {
                    break;
                }
            }
            if (location != null) {
                coordinates[0] = location.getLatitude();
                coordinates[1] = location.getLongitude();
            }

        } catch (SecurityException e) {
            Debug.e("DeviceInfoUtil", e.getMessage());
        }

        return coordinates;
    }

    /**
     * 获取SIM卡国家代码
     *
     * @param context context
     */
    public static String getSimCountryCode(Context context) {
        String addressCode = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            addressCode = tm.getSimCountryIso();
        } catch (final Exception ignored) {
            // Only used when getting the SIM country throws; an empty SIM value does not reach
            // this fallback.
            addressCode = Locale.getDefault().getCountry();
        }
        // Empty or null becomes "unknown"; otherwise the code is lowercased, e.g. "US" gives "us".
        return TextUtils.isEmpty(addressCode) ? "unknown" : addressCode.toLowerCase();
    }

    static public String getPlaceholderString(Context context) {
        return "";
    }

    public static String getMacAddress(Context context) {
        WifiInfo info = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        info = wifiManager.getConnectionInfo();
        return info.getMacAddress();
    }

    public static String getSimOperator(Context context) {

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimOperator();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the display scale factor, e.g. 2.0 on a 320 dpi screen, or 0 when no context is
     * given.
     */
    public static float getScreenDensity(Context context) {
        if (context != null) {
            WindowManager vm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            Display defaultDisplay = vm.getDefaultDisplay();
            defaultDisplay.getMetrics(metrics);
            return metrics.density;
        }
        return 0;
    }

    /**
     * 屏幕方向
     *
     * @param context
     * @return 1 :竖屏  2：横屏
     */
    public static int getOrientation(Context context) {
        // 1 for portrait; landscape and an undefined orientation both give 2; without a context
        // the result stays 1.
        int result = 1;
        if (context != null) {
            Configuration configuration = context.getResources().getConfiguration();
            int orientation = configuration.orientation;
            result = orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
        }

        return result;
    }

    /**
     * Never blocks: while the cached id is empty, each call starts another background fetch and
     * returns the current, still empty value, so the id only appears in calls made after a fetch
     * has finished.
     */
    public static String getGoogleAdvertisingId(final Context context) {
        if (!TextUtils.isEmpty(mGoogleAdvertisingId)) {
            return mGoogleAdvertisingId;
        } else {
            ThreadUtils.runInBackground(new AdvertisingIdTask(context));
            return mGoogleAdvertisingId;
        }
    }

    /**
     * 已安装应用的包名
     */
    public static JSONArray getInstalledApps(Context context) {
        // Collects the package name of each package the package manager reports as installed, as a
        // JSON array of strings.
        JSONArray apps = new JSONArray();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            apps.put(info.packageName);
        }
        return apps;
    }
}

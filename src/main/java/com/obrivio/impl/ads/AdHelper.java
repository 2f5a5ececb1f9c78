/*
 * Static helpers that an ad flow uses to turn offer slots into Ad objects, rewrite and open store
 * links, and query device and package state. buildAdList filters offers by click history,
 * installed packages and creative sizes, then hands the survivors to WeightedSelector.
 * redirectToStore picks a URL from a RedirectRecord and passes it to openMarket, which falls back
 * to openGooglePlay for web links. The Play Store package is checked in several places through
 * isPackageInstalled. The only state held here is the lastShownTimes map, which isRecentlyShown
 * reads and writes.
 */
package com.obrivio.impl.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obrivio.Ad;
import com.obrivio.AdUtil;
import com.obrivio.LogUtil;
import com.obrivio.impl.OfferUtil;
import com.obrivio.impl.model.NativeAd;
import com.obrivio.impl.entity.OfferResponse.AdRequest;
import com.obrivio.impl.entity.OfferResponse.OfferInfo;
import com.obrivio.impl.entity.OfferResponse.OfferSlot;
import com.obrivio.impl.model.OfferList;
import com.obrivio.impl.model.RedirectRecord;
import com.obrivio.impl.preload.HttpClient2;
import com.obrivio.impl.preload.OfferLoader;
import com.obrivio.impl.preload.OfferPreloader;
import com.obrivio.impl.process.ProcessInfo;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AdHelper {

    private static final String TAG = AdHelper.class.getName();

    /**
     * Maps each cache key passed to isRecentlyShown to the time in milliseconds of its latest
     * call; being static, it lives for the whole process.
     */
    private static final Map<String, Long> lastShownTimes = new HashMap<String, Long>();

    /**
     * Returns a builder rather than a string so callers can add more parameters. A parameter is
     * appended only when its value is non-empty and its name plus "=" does not already occur
     * anywhere in impUrl, so existing values win: for an impUrl already containing "oid=7" and oid
     * "9", the oid stays 7. Returns null for an empty impUrl, or when parsing throws, after
     * reporting the failure through sendLog.
     */
    public static Uri.Builder buildUrl(Context context, String impUrl, String placement, String oid, String adsIdList) {
        if (TextUtils.isEmpty(impUrl)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(impUrl);
            Uri.Builder builder = uri.buildUpon();
            if (!TextUtils.isEmpty(placement) && impUrl.indexOf("placement_id=") < 0) {
                builder.appendQueryParameter("placement_id", placement);
            }
            if (!TextUtils.isEmpty(oid) && impUrl.indexOf("oid=") < 0) {
                builder.appendQueryParameter("oid", oid);
            }
            if (!TextUtils.isEmpty(adsIdList) && impUrl.indexOf("ads_id_list=") < 0) {
                builder.appendQueryParameter("ads_id_list", adsIdList);
            }
            return builder;
        } catch (Throwable e) {
            sendLog(context, impUrl, e.getMessage());
            return null;
        }
    }

    /**
     * Uses getPackageInfo as an existence test: any exception, such as the package not being
     * found, yields false, as do a null context or an empty name.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        if (context == null || TextUtils.isEmpty(packagename)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_SHARED_LIBRARY_FILES);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean openMarket(Context context, String url, boolean openGpWebIfFailed) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        boolean isGPInstalled = AdHelper.isPackageInstalled(context, "com.android.vending");
        if (isGPInstalled) {
            try {
                if (!url.startsWith("market://details?id=")) {
                    if (url.startsWith("http://play.google.com/store/apps/details")) {
                        url = url.substring(url.indexOf("id=") + 3);
                    } else if (url.startsWith("https://play.google.com/store/apps/details")) {
                        url = url.substring(url.indexOf("id=") + 3);
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        return openGooglePlay(context, url);
                    }
                    url = "market://details?id=" + url;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage("com.android.vending");
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
                // from an Activity, NO_HISTORY keeps the store screen out of the back stack.
                if (context instanceof Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                openGooglePlay(context, url);
            }
        } else if (openGpWebIfFailed) {
            return openGooglePlay(context, url);
        }
        return false;
    }

    private static boolean openGooglePlay(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("http://play.google.com/store/apps/details") && !url.startsWith("https://play.google.com/store/apps/details")
                && (url.startsWith("market://details?id=") || !url.startsWith("http://") && !url.startsWith("https://"))) {
            if (url.startsWith("market://details?id=")) {
                url = url.replace("market://details?id=", "?id=");
            }
            url = "https://play.google.com/store/apps/details" + url;
        }

        try {
            Uri u = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, u);

            // Pins the intent to the first activity the package manager resolves, so that handler
            // opens the URL directly; if nothing resolves, the implicit intent is sent as is.
            List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
            if (infos != null && infos.size() > 0) {
                ActivityInfo ai = null;
                if (infos.get(0) != null) {
                    ai = infos.get(0).activityInfo;
                }
                String packageName = (ai != null ? ai.packageName : null);
                String className = (ai != null ? ai.name : null);
                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                    intent.setClassName(packageName, className);
                }
            }

            if (context instanceof Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Turns offer slots into NativeAd objects, skipping slots without an offer and offers whose
     * package is already installed. With needFilter set, it also skips campaigns ClickStore
     * reports as clicked. When category is also non-empty, it skips slots lacking a creatives
     * entry whose key occurs inside category and has at least one value: a category "a,b" accepts
     * key "b". Returns null for a null slot list, otherwise a new ArrayList, possibly empty.
     */
    public static List<Ad> buildAdList(boolean needFilter,
                                       Context context, List<OfferSlot> offerSlot,
                                       int pickNumber, String category,
                                       String placement, AdRequest adRequest,
                                       String oid) {
        if (offerSlot == null) {
            return null;
        }
        List<Ad> adList = new LinkedList();
        for (int s = 0; s < offerSlot.size(); s++) {
            OfferSlot slot = offerSlot.get(s);
            OfferInfo o = slot.offer;
            if (o == null) {
                continue;
            }

            if (needFilter) {
                // ClickStore is reloaded for every filtered slot before isClicked is consulted.
                ClickStore.load(context);
                if (ClickStore.isClicked(o.campId)) {
                    LogUtil.out(TAG, o.campId + ":clicked or installed", Log.DEBUG);
                    continue;
                }
            }

            if (isPackageInstalled(context, o.packageName)) {
                LogUtil.out(TAG, o.campId + ":clicked or installed", Log.DEBUG);
                continue;
            }

            /***** filter no image offer ******/
            if (needFilter && !TextUtils.isEmpty(category)) {
                if (slot.creatives == null || slot.creatives.size() <= 0) {
                    continue;
                }
                boolean findImage = false;
                for (Map.Entry<String, List<String>> entry : slot.creatives.entrySet()) {
                    if (category.contains(entry.getKey()) && null != entry.getValue() && entry.getValue().size() > 0) {
                        findImage = true;
                        break;
                    }
                }
                if (!findImage) {
                    LogUtil.out(TAG, o.campId + ":no creatives", Log.DEBUG);
                    LogUtil.showToast(context, o.campId + ":没有素材尺寸 " + category);
                    continue;
                }
            }
            // adRequest must be non-null once any slot reaches this point. The expiry passed is
            // the request time plus the slot's cache time, for example 1000 + 300 gives 1300 in
            // the unit both share.
            adList.add(new NativeAd(o.campId, o.packageName, o.iconUrl, o.description, o.name, o.downloads, o.appSize, o.category, o.rating,
                    o.rating, slot.installCallbackUrl, adRequest.requestId, o.adFormat, slot.clickUrl, adRequest.requestTime + slot.cacheTime, slot.impressionUrl, o.version, slot.creatives,
                    AdCategory.fromValue(o.adFormat), slot.clickRoute, placement, oid, o.previewUrl, slot.errorDefClick));
        }

        // WeightedSelector weights by click route and removes picked items from adList itself;
        // when there are no more ads than pickNumber, the list comes back unchanged.
        if (needFilter) {
            WeightedSelector<Ad> selector = new WeightedSelector<Ad>(adList);
            adList = selector.pickRandomItems(pickNumber);
        }
        return new ArrayList<Ad>(adList);

    }

    /**
     * Chooses the URL to open from a RedirectRecord. Without a final URL it uses the click URL,
     * except that with the Play Store installed and errorDefClick equal to 1 it opens the plain
     * details page for mobileAppId with no web fallback. With a final URL and errorDefClick 1, it
     * swaps to the plain details page when OfferPreloader.containsNonEmpty(url, mobileAppId) is
     * false or no referrer is extracted. Every other case goes to openMarket with the web fallback
     * enabled.
     */
    public static void redirectToStore(Context context, RedirectRecord r) {
        String url = r.finalUrl;
        if (TextUtils.isEmpty(url)) {
            url = r.clickUrl;
            boolean gpReady = AdHelper.isPackageInstalled(context, "com.android.vending");
            if (gpReady && r.errorDefClick == 1) {
                LogUtil.out("redirect", r.campId + ",market url is empty,open google play directly");
                url = "https://play.google.com/store/apps/details?id=" + r.mobileAppId;
                openMarket(context, url, false);
                return;
            }
        } else {
            boolean samePkg = OfferPreloader.containsNonEmpty(url, r.mobileAppId);
            if ((!samePkg || TextUtils.isEmpty(OfferPreloader.extractReferrer(url))) && r.errorDefClick == 1) {
                url = "https://play.google.com/store/apps/details?id=" + r.mobileAppId;
                LogUtil.out("redirect", r.campId + ",referer is empty,open google play directly,isSamePkg=" + samePkg);
            }
        }
        LogUtil.showToast(context, "跳转url:" + url);
        openMarket(context, url, true);
    }

    /**
     * Convert to proxy url
     */
    public static String toProxyUrl(String pic) {
        // Rewrites the scheme and host of an image URL on either matched image domain to the fixed
        // proxy base while keeping the path; other URLs are returned unchanged, and an empty one
        // gives null.
        if (TextUtils.isEmpty(pic)) {
            return null;
        }
        return pic.replaceFirst("https?://.+\\.googleusercontent\\.com/", "http://proxy.adnet.example/")
                .replaceFirst("https?://.+\\.ggpht\\.com/", "http://proxy.adnet.example/");
    }

    /**
     * Get screen size(width,height)
     */
    public static int[] getScreenSize(Context context) {
        int width = 0;
        int height = 0;
        // Values come from the current display metrics in pixels, returned as {width, height}; a
        // null context throws.
        Resources res = context.getResources();
        DisplayMetrics display = res.getDisplayMetrics();
        width = display.widthPixels;
        height = display.heightPixels;
        return new int[]{width, height};
    }

    /**
     * Passes portrait and landscape through and maps every other configuration value to
     * ORIENTATION_UNDEFINED.
     */
    public static int getOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return Configuration.ORIENTATION_PORTRAIT;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
        return Configuration.ORIENTATION_UNDEFINED;
    }

    /**
     * Looks for activityClass's fully qualified name among the activities declared in this app's
     * own manifest; any exception, including a package with no activities array, yields false.
     */
    public static boolean isActivityRegistered(Context ctx,
                                               Class<? extends Activity> activityClass) {
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            for (ActivityInfo item : packageInfo.activities) {
                if (item.name.equals(activityClass.getName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Hashes ss with MD5 and returns 32 lowercase hex characters, or "" on any exception such as
     * an unsupported encoding; an empty encoding means the platform default charset.
     */
    private static String md5(String ss, String encoding) {
        String outStr = "";
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            if (!TextUtils.isEmpty(encoding)) {
                mdTemp.update(ss.getBytes(encoding));
            } else {
                mdTemp.update(ss.getBytes());
            }
            byte[] md = mdTemp.digest();
            // Integer.toHexString sign-extends negative bytes, so each value is cut or padded to
            // two digits: byte -85 gives "ffffffab" and keeps "ab", and byte 5 gives "5" and
            // becomes "05".
            for (int i = 0; i < md.length; i++) {
                String s = Integer.toHexString(md[i]);
                String toReturn = s;
                if (s.length() > 2) {
                    toReturn = s.substring(s.length() - 2);
                } else if (s.length() == 2) {
                } else {
                    StringBuilder sb = new StringBuilder(s);
                    char[] buf = new char[2 - s.length()];
                    Arrays.fill(buf, '0');
                    sb.insert(0, buf);
                    toReturn = sb.toString();
                }
                outStr = outStr + toReturn;
                if (i < md.length - 1) {
                    outStr += "";
                }
            }
        } catch (Exception e) {
            LogUtil.out(TAG, e.getMessage(), Log.DEBUG);
            return "";
        }
        return outStr;
    }

    public static final String md5Utf8(String ss) {
        return md5(ss, "UTF-8");
    }

    /**
     * Reports a URL and an error message as query parameters of a GET to a fixed logging endpoint,
     * along with this app's package name, Android id and country. Nothing is sent when any
     * argument is null or empty, the response is only logged, and any failure is printed and
     * swallowed.
     */
    public static void sendLog(Context context, String url, String e) {
        if (context == null
                || TextUtils.isEmpty(url)
                || TextUtils.isEmpty(e)) {
            return;
        }
        try {
            String urls = "http://sts.adnet.example/log";
            Uri.Builder b = Uri.parse(urls).buildUpon();
            b.appendQueryParameter("partner_id", "adsdk_2.1.8");
            b.appendQueryParameter("p_name", AdUtil.getPackageName(context));
            b.appendQueryParameter("aid", AdUtil.getAndroidId(context));
            b.appendQueryParameter("local", AdUtil.getCountry(context));
            b.appendQueryParameter("times", "1");
            b.appendQueryParameter("C1", url);
            b.appendQueryParameter("C2", e);
            urls = b.toString();
            HttpClient2 hc = new HttpClient2();
            String data = hc.get(urls);
            LogUtil.out(TAG, urls + ",data:" + data);
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Casts each int to a char, keeping its low 16 bits, so {72, 105} gives "Hi"; a null array
     * throws.
     */
    public static String intsToString(int[] result) {
        StringBuilder sb = new StringBuilder();
        for (int i : result) {
            sb.append((char) i);
        }
        return sb.toString();
    }

    /**
     * Requires both a matching package name and a true launchable flag on one of the processes
     * OfferUtil reports.
     */
    public static boolean isAppInList(Context ctx, String pkg) {
        List<ProcessInfo> list = OfferUtil.getLaunchableProcesses(ctx);
        for (ProcessInfo p : list) {
            if (p.getPackageName().equals(pkg) && p.launchable) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false instead of throwing, for example when file is null.
     */
    public static boolean fileExists(String file) {
        try {
            File f = new File(file);
            return f.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true only for system apps that have not been updated; updated system apps, other
     * apps and missing packages give false.
     */
    public static boolean isSystemApp(Context ctx, String pkg) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info = pm.getPackageInfo(pkg,
                    PackageManager.GET_META_DATA);
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Records the current time for the key and tells whether it was already seen within the last day.
     */
    public static boolean isRecentlyShown(final String cacheKey) {
        // The time is stored before comparing, so every call refreshes the key: calls at 0 h, 23 h
        // and 46 h return false, true and true, because the window is measured from the previous
        // call, not the first.
        Long last = AdHelper.lastShownTimes.get(cacheKey);
        AdHelper.lastShownTimes.put(cacheKey, System.currentTimeMillis());
        if (last == null) {
            return false;
        }

        long diff = System.currentTimeMillis() - last;
        long dayMis = 24l * 3600 * 1000;
        if (diff < dayMis) {
            return true;
        }
        return false;
    }

    /**
     * Google Play state: 1 when not installed or not found among the processes,
     * 3 when it is in the launchable list, 2 when it is only among the other processes.
     */
    public static int getMarketState(Context context) {
        // Every branch below assigns a state, so the initial 0 is never returned.
        int marketState = 0;
        boolean isGPInstalled = AdHelper.isPackageInstalled(context, "com.android.vending");
        if (!isGPInstalled) {
            marketState = 1;
        } else {
            boolean isGPLive = AdHelper.isAppInList(context, "com.android.vending");
            if (isGPLive) {
                marketState = 3;

            } else {
                boolean isGPInRunningApp = false;
                Iterator<ProcessInfo> iterator = OfferUtil.getRunningProcesses().iterator();
                while (iterator.hasNext()) {
                    if ("com.android.vending".equals(iterator.next().getPackageName())) {
                        isGPInRunningApp = true;
                        break;
                    }
                }
                if (isGPInRunningApp) {
                    marketState = 2;
                } else {
                    marketState = 1;
                }
            }
        }

        return marketState;
    }

    /**
     * Tells whether the package is the app of an offer in the cached offer list.
     */
    public static boolean isIntervalApp(Context context, String pkg) {
        // pkg must be non-null, since equals is called on it; a null cached list gives false.
        OfferList offers = OfferLoader.getCachedOffers(context);
        for (int i = 0; offers != null && i < offers.slots.size(); i++) {
            if (offers.slots.get(i).offer != null && pkg.equals(offers.slots.get(i).offer.packageName)) {
                return true;
            }
        }
        return false;
    }

    public static String toHttp(String url) {
        if (url.startsWith("https://")) {
            url = "http" + url.substring(5);
        }
        return url;
    }

    public static boolean isHttps(String url) {
        // Case-sensitive prefix test; a null url throws.
        if (url.startsWith("https://")) {
            return true;
        }else {
            return false;
        }
    }
}

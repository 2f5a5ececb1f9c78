package com.obrivio.impl.ads;

import android.content.Context;

import com.obrivio.AdUtil;
import com.obrivio.impl.model.ClickRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The clicked offers, by package name, kept in memory and in the clicks preferences as
 * ClickRecord JSON.
 */
public final class ClickStore {

    private static final String PREFS = "sharedpreferences_obrivio_ad_clicks_offers";

    public static Map<String, ClickRecord> clickCache = new ConcurrentHashMap<String, ClickRecord>();
    private static ClickStore instance;
    public Context context;

    private ClickStore(Context context) {
        this.context = context;
    }

    public static synchronized ClickStore getInstance(Context context) {
        if (instance == null) {
            instance = new ClickStore(context.getApplicationContext());
        }
        return instance;
    }

    /** Reloads the memory copy from the preferences. */
    public static void load(Context context) {
        Map<String, ?> stored = AdUtil.getSharedPreferences(PREFS, context).getAll();
        clickCache.clear();
        for (Map.Entry<String, ?> entry : stored.entrySet()) {
            clickCache.put(entry.getKey(), new ClickRecord(String.valueOf(entry.getValue())));
        }
    }

    public static void save(Context context, ClickRecord record) {
        clickCache.put(record.packageName, record);
        AdUtil.getSharedPreferences(PREFS, context).edit().putString(record.packageName, record.toString()).commit();
    }

    public static ClickRecord get(String packageName) {
        return clickCache.get(packageName);
    }

    public static boolean isClicked(String campId) {
        for (ClickRecord record : clickCache.values()) {
            if (campId != null && campId.equals(record.campId)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Singleton over the app's default SharedPreferences, taken from LeoAdPlatform's context. The
 * preferences and one shared editor live in static fields created lazily by getInstance, and
 * getValue also retries creating the preferences; until a context exists, writes are dropped and
 * reads return the default.
 */
package com.leo.platformlib.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.leo.platformlib.LeoAdPlatform;

public class PreferenceHelper {
    private static final String TAG = PreferenceHelper.class.getName();
    private static final PreferenceHelper instance = new PreferenceHelper();
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    private PreferenceHelper() {

    }

    public static PreferenceHelper getInstance() {
        Context context = LeoAdPlatform.getContext();
        if (sharedPreferences == null && context != null)
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (editor == null && sharedPreferences != null)
            editor = sharedPreferences.edit();

        return instance;
    }

    public void putString(String key, String value) {

        // Empty keys and empty values are skipped, so an empty string never replaces a stored
        // value; commit writes synchronously.
        if (editor != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
            editor.putString(key, value).commit();
    }

    public Object getValue(String key, Class clz, Object defValue) {
        if (null == sharedPreferences) {
            Context context = LeoAdPlatform.getContext();
            if (null != context)
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (null != clz && !TextUtils.isEmpty(key)) {
            // Types are matched by class name against the primitive classes, so boolean.class
            // works while Boolean.class returns null; defValue must be the matching boxed type,
            // e.g. getValue("n", int.class, 0) returns the stored int or 0, but getValue("n",
            // int.class, 0L) returns null. A stored value of another type makes SharedPreferences
            // throw ClassCastException.
            if (clz.getName().equals(String.class.getName())) {

                return defValue instanceof String ? sharedPreferences != null ? sharedPreferences.getString(key, (String) defValue) : (String) defValue : null;
            } else if (clz.getName().equals(boolean.class.getName())) {
                return defValue instanceof Boolean ? sharedPreferences != null ? sharedPreferences.getBoolean(key, (boolean) defValue) : (Boolean) defValue : null;
            } else if (clz.getName().equals(int.class.getName())) {
                return defValue instanceof Integer ? sharedPreferences != null ? sharedPreferences.getInt(key, (int) defValue) : (Integer) defValue : null;
            } else if (clz.getName().equals(float.class.getName())) {
                return defValue instanceof Float ? sharedPreferences != null ? sharedPreferences.getFloat(key, (float) defValue) : (Float) defValue : null;
            } else if (clz.getName().equals(long.class.getName())) {
                return defValue instanceof Long ? sharedPreferences != null ? sharedPreferences.getLong(key, (long) defValue) : (Long) defValue : null;
            }
        }
        return null;

    }
}

/*
 * Reads values from the app's manifest meta-data through the context held by LeoAdPlatform;
 * without a context, or with a null or empty key, every lookup gives null.
 */
package com.leo.platformlib.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.leo.platformlib.LeoAdPlatform;

public class MetaDataUtil {
    public static String getMetaDataString(String key, String defaultValue) {
        // Falls back to the default whenever the lookup gives null, including when the key holds a
        // value that is not a string.
        String metaDataValue = (String) getMetaData(key, String.class);
        return metaDataValue == null ? defaultValue : metaDataValue;
    }

    public static Object getMetaData(String key, Class type) {
        Context context = LeoAdPlatform.getContext();
        if (context == null || key == null || "".equals(key)) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();

        try {
            Bundle metaData = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An app that declares no meta-data has none to read.
            if (metaData == null) {
                return null;
            }
            // A null type is treated as String; only String and String[] are supported, and any
            // other type returns null.
            if (type == null || type == String.class) {
                return metaData.getString(key);
            } else if (type == String[].class) {
                return metaData.getStringArray(key);
            } else {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}

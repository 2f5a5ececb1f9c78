/*
 * Builds the encrypted device payload: a JSON object with the Android id and the app key from
 * LeoAdPlatform, turned into bytes with the platform default charset and passed to
 * EncryptionUtil.encrypt. A JSON error returns null, while a failed encryption returns the empty
 * array from encrypt.
 */
package com.leo.platformlib.tools;

import android.content.Context;
import android.provider.Settings;

import com.leo.platformlib.LeoAdPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedDeviceInfo {
    private static final String TAG = EncryptedDeviceInfo.class.getName();

    public static String getAndroidId() {
        Context context = LeoAdPlatform.getContext();
        if (context != null)
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return null;
    }

    public static String getAppKey(Context context) {
        // Called before the static adKey is read; its return value is discarded.
        LeoAdPlatform.getInstance();
        return LeoAdPlatform.adKey;
    }

    public static byte[] buildEncryptedRequest(Context context) {
        JSONObject deviceInfo = new JSONObject();
        try {
            // With a null id, JSONObject.put removes the key, so the payload then has no
            // android_id field.
            deviceInfo.put("android_id", getAndroidId());
            deviceInfo.put("appkey", getAppKey(context) == null ? "" : getAppKey(context));
            return EncryptionUtil.encrypt(deviceInfo.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }
}

/*
 * Background task that fetches the Google advertising id through reflection, so the library runs
 * without Play services on the class path, and stores it in DeviceInfoUtil's shared static field.
 * Any failure, such as the class being absent, is logged and leaves the stored id unchanged.
 */
package com.leo.platformlib.tools;

import android.content.Context;

import java.lang.reflect.Method;

final class AdvertisingIdTask implements Runnable {
     final Context context;
    AdvertisingIdTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Method adInfoMethod = Class.forName("com.google.android.gms.ads.identifier" +
                    ".AdvertisingIdClient").getMethod("getAdvertisingIdInfo", Context.class);
            // The lookup method is static, hence the null receiver.
            Object adInfo = adInfoMethod.invoke(null, context);

            Method getIdMethod = adInfo.getClass().getMethod("getId");
            DeviceInfoUtil.mGoogleAdvertisingId = (String) getIdMethod.invoke(adInfo);
            Debug.d("DeviceInfoUtil","mGoogleAdvertisingId = " + DeviceInfoUtil.mGoogleAdvertisingId);
        } catch (Exception e) {
            Debug.e("DeviceInfoUtil","Google Play Service is not available : " + e.getMessage());
        }
    }
}

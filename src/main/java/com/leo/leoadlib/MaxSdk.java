package com.leo.leoadlib;

import android.content.Context;

import com.leo.platformlib.tools.DeviceInfoUtil;

/**
 * Settings of the "max" ad client, given once by the platform at start.
 */
public class MaxSdk {

    /**
     * Null until init is called; getInstance returns it as it is.
     */
    private static MaxSdk instance;

    private final Context context;
    private final String packageName;
    private final String appKey;
    private final String channel;

    private MaxSdk(Context context, String packageName, String appKey, String channel) {
        this.context = context;
        this.packageName = packageName;
        this.appKey = appKey;
        this.channel = channel;
    }

    public static void init(Context context, String packageName, String appKey, String channel) {
        // A later init replaces the settings given earlier.
        instance = new MaxSdk(context, packageName, appKey, channel);
    }

    public static MaxSdk getInstance() {
        return instance;
    }

    /**
     * Starts reading the advertising id in the background; bid requests send it once known.
     */
    public void asyncFetchAdverstingId() {
        DeviceInfoUtil.getGoogleAdvertisingId(context);
    }
}

/*
 * Stand-in for the network's public SDK: its settings. The ad server address comes from the
 * manifest meta-data "fb_ad_server", so that it points at the stand-in ad server on this machine.
 */
package com.facebook.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AdSettings {
    public static final String SERVER_KEY = "fb_ad_server";
    public static final String DEFAULT_SERVER = "http://ads.example/fb";

    public final String serverUrl;

    private AdSettings(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public static AdSettings getSettings(Context context) {
        String server = null;
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            server = metaData == null ? null : metaData.getString(SERVER_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: the default server
        }
        return new AdSettings(server == null ? DEFAULT_SERVER : server);
    }
}

package com.obrivio;

import android.content.Context;

import com.obrivio.impl.ads2.AdDispatcher;

/**
 * The SDK's entry point for an app.
 */
public final class ObrivioLib {

    private ObrivioLib() {
    }

    /** Saves the app key, arms the offer refresh and schedules the Play checker. */
    public static void init(Context context, String appKey) {
        init(context, appKey, null);
    }

    public static void init(Context context, String appKey, BatAdConfig config) {
        AdDispatcher.init(context, appKey, config);
    }

    /** Loads the ad the build asks for; the result reaches the build's listener. */
    public static void load(BatAdBuild build) {
        AdDispatcher.loadAd(build);
    }

    /** Cancels the refresh alarm, unregisters the receiver and stops the scheduled tasks. */
    public static void release(Context context) {
        AdDispatcher.release(context);
    }
}

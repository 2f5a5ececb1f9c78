package com.obrivio.impl.preload;

import android.content.Context;

import com.obrivio.LogUtil;
import com.obrivio.impl.ads.AdHelper;

import java.util.TimerTask;

/**
 * Checks Google Play's state (AdHelper.getMarketState: 1 absent or not running, 2 running, 3
 * launchable) and logs it; TaskScheduler runs it.
 */
public final class GooglePlayChecker extends TimerTask {

    private static final String TAG = GooglePlayChecker.class.getName();
    private final Context context;

    public GooglePlayChecker(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        LogUtil.out(TAG, "google play state: " + AdHelper.getMarketState(context));
    }
}

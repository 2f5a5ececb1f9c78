/*
 * Reloads ads when the device is connected; otherwise reposts the loader's refresh runnable, which
 * is this task, every 5 seconds until connected. Stops silently if the loader reference is gone.
 */
package com.facebook.ads.internal;

import com.facebook.ads.internal.f.NetworkUtils;
import com.facebook.ads.internal.util.WeakRunnable;

final class NetworkRetryTask extends WeakRunnable<AdLoader> {
    public NetworkRetryTask(AdLoader adLoader) {
        super(adLoader);
    }

    @Override
    public void run() {
        AdLoader loader = getReference();
        if (loader == null) return;
        if (NetworkUtils.isConnected(loader.context)) {
            loader.loadAds();
        } else {
            loader.handler.postDelayed(loader.refreshRunnable, 5 * 1000);
        }
    }
}

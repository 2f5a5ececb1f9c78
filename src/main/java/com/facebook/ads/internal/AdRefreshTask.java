package com.facebook.ads.internal;

import com.facebook.ads.internal.f.WeakTask;

/**
 * Holds the host weakly, so a collected host turns this into a no-op.
 */
final class AdRefreshTask extends WeakTask<AdHost> {
    public AdRefreshTask(AdHost host) {
        super(host);
    }

    @Override
    public void run() {
        AdHost host = get();
        if (host == null) return;
        // Clears the flag before loading so loadAd may schedule a fresh refresh.
        host.refreshScheduled = false;
        host.loadAd();
    }
}

/*
 * When run, clears the host's refresh flag and loads a new ad; does nothing if the host reference
 * is gone.
 */
package com.facebook.ads.internal;

import com.facebook.ads.internal.util.WeakRunnable;

final class AdRefreshTask extends WeakRunnable<AdHost> {
    public AdRefreshTask(AdHost host) {
        super(host);
    }

    @Override
    public void run() {
        AdHost host = getReference();
        if (host == null) return;
        host.refreshScheduled = false;
        host.loadAd();
    }
}

package com.facebook.ads.internal;

import com.facebook.ads.internal.f.WeakTask;

/**
 * Weakly held task that shows the ad if the host still exists.
 */
final class AdShowTask extends WeakTask<AdHost> {
    public AdShowTask(AdHost host) {
        super(host);
    }

    @Override
    public void run() {
        AdHost host = get();
        if (host == null) return;
        host.showAd();
    }
}

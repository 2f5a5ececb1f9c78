/*
 * Asks the host to show its ad when run, unless the host reference has been cleared.
 */
package com.facebook.ads.internal;

import com.facebook.ads.internal.util.WeakRunnable;

final class AdShowTask extends WeakRunnable<AdHost> {
    public AdShowTask(AdHost host) {
        super(host);
    }

    @Override
    public void run() {
        AdHost host = getReference();
        if (host == null) return;
        host.showAd();
    }
}

/*
 * When run, destroys the given adapter before telling the host its ad has finished, the same steps
 * the error callbacks take.
 */
package com.facebook.ads.internal;

import com.facebook.ads.internal.adapters.AdAdapter;

class AdShowRunnable implements Runnable {
    final AdHost host;
    final AdAdapter adapter;

    AdShowRunnable(AdHost host, AdAdapter adapter) {
        this.host = host;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.host.destroyAdapter(this.adapter);
        this.host.onAdFinished();
    }
}

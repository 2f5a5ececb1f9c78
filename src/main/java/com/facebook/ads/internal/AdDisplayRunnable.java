/*
 * When run, destroys the adapter it was given and then tells the host the ad is finished, the same
 * two steps the load-error callbacks take.
 */
package com.facebook.ads.internal;

import com.facebook.ads.internal.adapters.LoadableAdAdapter;

class AdDisplayRunnable implements Runnable {
    final AdHost host;
    final LoadableAdAdapter adapter;

    AdDisplayRunnable(AdHost host, LoadableAdAdapter adapter) {
        this.host = host;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.host.destroyAdapter(this.adapter);
        this.host.onAdFinished();
    }
}

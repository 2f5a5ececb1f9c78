/*
 * When run, destroys the native adapter it was given and then tells the host the ad is finished,
 * as the error callbacks do.
 */
package com.facebook.ads.internal;

import com.facebook.ads.internal.adapters.NativeAdAdapter;

class NativeAdShowRunnable implements Runnable {
    final AdHost host;
    final NativeAdAdapter adapter;

    NativeAdShowRunnable(AdHost host, NativeAdAdapter adapter) {
        this.host = host;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.host.destroyAdapter(this.adapter);
        this.host.onAdFinished();
    }
}

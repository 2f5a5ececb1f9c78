/*
 * Handles one adapter's load outcome for the host: success cancels the timeout, stores the adapter
 * and signals readiness, while failure cancels the timeout, destroys the adapter and ends the ad.
 */
package com.facebook.ads.internal;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.adapters.AdLoadCallback;
import com.facebook.ads.internal.adapters.LoadableAdAdapter;

class AdLoadCallbackAdapter implements AdLoadCallback {
    final AdHost host;
    final Runnable timeoutRunnable;

    AdLoadCallbackAdapter(AdHost host, Runnable timeoutRunnable) {
        this.host = host;
        this.timeoutRunnable = timeoutRunnable;
    }

    @Override
    public void onAdLoaded(LoadableAdAdapter adapter) {
        this.host.checkOnMainThread();
        this.host.handler.removeCallbacks(this.timeoutRunnable);
        // No view is stored and showAd is not called here.
        this.host.currentAdapter = adapter;
        this.host.listener.onAdReady();
    }

    @Override
    public void onAdError(LoadableAdAdapter adapter, AdError error) {
        this.host.checkOnMainThread();
        this.host.handler.removeCallbacks(this.timeoutRunnable);
        this.host.destroyAdapter(adapter);
        this.host.onAdFinished();
    }
}

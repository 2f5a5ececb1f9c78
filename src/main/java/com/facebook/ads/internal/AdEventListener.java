/*
 * Relays an adapter's load, error, click and impression events to the host on the main thread;
 * load and error first cancel the pending timeout task so it cannot fire after the outcome is
 * known.
 */
package com.facebook.ads.internal;

import android.view.View;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.AdAdapterListener;
import com.facebook.ads.internal.adapters.BaseAdAdapter;

class AdEventListener implements AdAdapterListener {
    final AdHost host;
    final Runnable timeoutRunnable;

    AdEventListener(AdHost host, Runnable runnable) {
        this.host = host;
        this.timeoutRunnable = runnable;
    }

    @Override
    public void onAdLoaded(AdAdapter adapter, View view) {
        this.host.checkOnMainThread();

        this.host.handler.removeCallbacks(this.timeoutRunnable);

        // The outgoing adapter is kept before the swap so it can be destroyed only after the new
        // one is current.
        BaseAdAdapter old = this.host.currentAdapter;
        this.host.currentAdapter = adapter;
        this.host.currentView = view;

        // Before the first show a load only signals readiness; once shown, the new view replaces
        // the old one and display resumes.
        if (!this.host.shown) {
            this.host.listener.onAdReady();
        } else {
            this.host.listener.onAdShown(view);
            this.host.destroyAdapter(old);
            this.host.showAd();
        }
    }

    @Override
    public void onAdError(AdAdapter adapter, AdError error) {
        this.host.checkOnMainThread();

        this.host.handler.removeCallbacks(this.timeoutRunnable);
        this.host.destroyAdapter(adapter);
        this.host.onAdFinished();
    }

    @Override
    public void onAdClicked(AdAdapter adapter) {
        this.host.checkOnMainThread();
        this.host.listener.onAdClicked();
    }

    @Override
    public void onAdImpression(AdAdapter adapter) {
        this.host.checkOnMainThread();
        this.host.listener.onAdImpression();
    }
}

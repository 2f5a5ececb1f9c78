/*
 * Relays native adapter events to the host on the main thread and shows the ad as soon as it
 * loads. Load and error first cancel the pending timeout task; a click that asks for the store
 * opens the click URL in a viewing activity.
 */
package com.facebook.ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.adapters.NativeAdAdapter;
import com.facebook.ads.internal.adapters.NativeAdAdapterListener;
import com.facebook.ads.internal.f.StringUtils;

class InterstitialAdListener implements NativeAdAdapterListener {
    final AdHost host;
    final Runnable timeoutRunnable;

    InterstitialAdListener(AdHost host, Runnable runnable) {
        this.host = host;
        this.timeoutRunnable = runnable;
    }

    @Override
    public void onAdLoaded(NativeAdAdapter adapter) {
        this.host.checkOnMainThread();

        this.host.handler.removeCallbacks(this.timeoutRunnable);

        this.host.currentAdapter = adapter;

        // Readiness is reported before showAd, so the listener hears it before the ad appears.
        this.host.listener.onAdReady();
        this.host.showAd();
    }

    @Override
    public void onAdError(NativeAdAdapter adapter, AdError error) {
        this.host.checkOnMainThread();

        this.host.handler.removeCallbacks(this.timeoutRunnable);
        this.host.destroyAdapter(adapter);
        this.host.onAdFinished();
    }

    @Override
    public void onAdImpression(NativeAdAdapter adapter) {
        this.host.checkOnMainThread();
        this.host.listener.onAdImpression();
    }

    @Override
    public void onAdClicked(NativeAdAdapter adapter, String clickUrl, boolean openStore) {
        this.host.checkOnMainThread();

        this.host.listener.onAdClicked();

        boolean isUrlValid = !StringUtils.isNullOrEmpty(clickUrl);
        // Example: openStore true with an empty URL notifies the listener but starts no activity.
        if (openStore && isUrlValid) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity, such as an application context.
            if (!(this.host.adContext.context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setData(Uri.parse(clickUrl));
            this.host.adContext.context.startActivity(intent);
        }
    }

    @Override
    public void onAdExpanded(NativeAdAdapter adapter) {
        this.host.checkOnMainThread();
        this.host.listener.onAdExpanded();
    }

    @Override
    public void onAdCollapsed(NativeAdAdapter adapter) {
        this.host.checkOnMainThread();
        this.host.listener.onAdCollapsed();
    }
}

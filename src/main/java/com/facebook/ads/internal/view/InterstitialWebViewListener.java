package com.facebook.ads.internal.view;

import android.net.Uri;

import com.facebook.ads.InterstitialAdActivity;

/**
 * Handles the interstitial web view: fbad://close finishes the activity, any other link is a click
 * that opens through its action, and the shown view logs the impression.
 */
class InterstitialWebViewListener implements AdViewCallbacks {
    final InterstitialAdController controller;
    final InterstitialAdActivity activity;

    InterstitialWebViewListener(InterstitialAdController controller, InterstitialAdActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        // The close link is checked before anything else, so it finishes the activity and is never
        // counted as a click.
        if ("fbad".equals(uri.getScheme()) && "close".equals(uri.getAuthority())) {
            this.activity.finish();
            return;
        }
        // The click event is sent before the link is resolved, so it counts even when no action
        // handles the uri.
        this.controller.listener.onEvent("com.facebook.ads.interstitial.clicked");
        com.facebook.ads.internal.a.a action = com.facebook.ads.internal.a.b.a(this.activity, uri);
        if (action != null) {
            this.controller.lastAction = action.a();
            // The time is stored together with lastAction, and only when an action was found.
            this.controller.lastActionTime = System.currentTimeMillis();
            action.b();
        }
    }

    @Override
    public void onAdEvent() {
        this.controller.adapter.logImpression();
    }

    @Override
    public void onWindowVisibility(int visibility) {
    }
}

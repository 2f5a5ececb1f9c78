/*
 * Receives named ad events and the ready ad view from the interstitial controller.
 */
package com.facebook.ads.internal.view;

import android.view.View;

public interface InterstitialEventListener {
    void onEvent(String event);

    void onAdViewReady(View view);
}

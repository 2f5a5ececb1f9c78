/*
 * Stand-in for the network's public SDK: the interstitial activity. It hosts the project's
 * InterstitialVideoController when started with a "videoURL", else its InterstitialAdController,
 * forwards the lifecycle to it and relays its events to the adapter that started it.
 */
package com.facebook.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.adapters.InterstitialActivityAdapter;
import com.facebook.ads.internal.view.InterstitialAdController;
import com.facebook.ads.internal.view.InterstitialEventListener;
import com.facebook.ads.internal.view.InterstitialLifecycle;
import com.facebook.ads.internal.view.InterstitialVideoController;

public class InterstitialAdActivity extends Activity implements InterstitialEventListener {
    private RelativeLayout layout;
    private InterstitialLifecycle controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new RelativeLayout(this);
        setContentView(layout);
        if (getIntent().hasExtra("videoURL")) {
            controller = new InterstitialVideoController(this, this);
        } else {
            controller = new InterstitialAdController(this, this);
        }
        controller.onCreate(getIntent(), savedInstanceState);
        onEvent(InterstitialActivityAdapter.DISPLAYED);
    }

    @Override
    public void onAdViewReady(View view) {
        layout.addView(view);
    }

    @Override
    public void onEvent(String event) {
        sendBroadcast(new Intent(event).setPackage(getPackageName()).putExtra(
                InterstitialActivityAdapter.ADAPTER_ID,
                getIntent().getStringExtra(InterstitialActivityAdapter.ADAPTER_ID)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        controller.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    protected void onDestroy() {
        controller.onDestroy();
        onEvent(InterstitialActivityAdapter.DISMISSED);
        super.onDestroy();
    }
}

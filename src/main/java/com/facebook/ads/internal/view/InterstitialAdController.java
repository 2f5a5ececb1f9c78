/*
 * Runs an interstitial ad inside its activity. The constructor builds a full-size web view,
 * attaches an adapter with an ImpressionLogger, starts the adapter and hands the view to the
 * listener. onCreate loads the ad markup from saved state or from the launching intent, and
 * onSaveInstanceState stores that model for recreation. Pause and resume pass through to the web
 * view, with resume also logging the last recorded action. onDestroy logs a close event and tears
 * the view down.
 */
package com.facebook.ads.internal.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.facebook.ads.InterstitialAdActivity;
import com.facebook.ads.internal.util.AdAction;
import com.facebook.ads.internal.util.AdEvent;
import com.facebook.ads.internal.util.EventLogger;
import com.facebook.ads.internal.util.WebViewUtils;

public class InterstitialAdController
        implements InterstitialLifecycle {
    static final String TAG = InterstitialAdController.class.getSimpleName();
    com.facebook.ads.internal.adapters.InterstitialAdapter adapter;
    private com.facebook.ads.internal.adapters.InterstitialDataModel dataModel;
    private long creationTime;
    /**
     * Not assigned in this class; onResume logs the pair only when the time is positive, the
     * action is non-null and a model exists, tagged with the model's request id.
     */
    AdAction lastAction;
    long lastActionTime;
    /**
     * Package-visible because ImpressionLogger reads it to forward impressions.
     */
    InterstitialEventListener listener;
    private AdWebView adView;


    public InterstitialAdController(final InterstitialAdActivity interstitialAdActivity, final InterstitialEventListener interstitialEventListener) {
        super();
        this.listener = interstitialEventListener;
        this.creationTime = System.currentTimeMillis();
        this.adView = new AdWebView(interstitialAdActivity, new InterstitialWebViewListener(this, interstitialAdActivity), 1);
        this.adView.setId(100001);
        this.adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.adapter = new com.facebook.ads.internal.adapters.InterstitialAdapter(interstitialAdActivity, this.adView, new ImpressionLogger(this));
        this.adapter.start();
        interstitialEventListener.onAdViewReady(this.adView);
    }

    @Override
    public void onCreate(final Intent intent, final Bundle bundle) {
        // Saved state takes priority over the intent; on this path the model is only rendered, and
        // the adapter does not get it through setDataModel as it does on first creation.
        if (bundle != null && bundle.containsKey("dataModel")) {
            this.dataModel = com.facebook.ads.internal.adapters.InterstitialDataModel.fromBundle(bundle.getBundle("dataModel"));
            if (this.dataModel != null) {
                this.adView.loadDataWithBaseURL(WebViewUtils.getBaseUrl(), this.dataModel.getMarkup(), "text/html", "utf-8", null);
                this.adView.setDimensions(this.dataModel.getWidth(), this.dataModel.getHeight());
            }
            // Returns even when the saved model fails to parse, so the intent is never used as a
            // fallback once saved state holds a model key.
            return;
        }
        this.dataModel = com.facebook.ads.internal.adapters.InterstitialDataModel.fromIntent(intent);
        if (this.dataModel != null) {
            this.adapter.setDataModel(this.dataModel);
            this.adView.loadDataWithBaseURL(WebViewUtils.getBaseUrl(), this.dataModel.getMarkup(), "text/html", "utf-8", null);
            this.adView.setDimensions(this.dataModel.getWidth(), this.dataModel.getHeight());
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        if (this.dataModel != null) {
            bundle.putBundle("dataModel", this.dataModel.toBundle());
        }
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (this.lastActionTime > 0L && this.lastAction != null && this.dataModel != null) {
            EventLogger.log(AdEvent.create(this.lastActionTime, this.lastAction, this.dataModel.getRequestId()));
        }
        if (this.adView != null) {
            this.adView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (this.dataModel != null) {
            // Stamped with the controller's creation time rather than the destroy time, and logged
            // only if a model was loaded.
            EventLogger.log(AdEvent.create(this.creationTime, AdAction.XOUT, this.dataModel.getRequestId()));
        }
        if (this.adView != null) {
            WebViewUtils.cleanUp(this.adView);
            this.adView.destroy();
            // Nulled so later onPause, onResume or onDestroy calls skip the view; a repeated
            // onDestroy still logs another close event while a model is held.
            this.adView = null;
        }
    }
}

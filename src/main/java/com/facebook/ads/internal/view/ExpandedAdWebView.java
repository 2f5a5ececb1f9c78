/*
 * Shows interstitial ad markup in a WebView and connects it to an InterstitialAdapter, a tracker
 * and an event listener. Construction checks its inputs, then wires the web client and AdControl
 * bridge, then the adapter with its data model, then a tracker sized from the data model, and only
 * then loads the markup. ExpandedWebViewClient records a pending action and start time when a link
 * runs an action, and the next return to VISIBLE logs them once. Visibility also drives the
 * tracker, and destroy stops and releases it.
 */
package com.facebook.ads.internal.view;

import android.content.Context;
import android.view.View;

public class ExpandedAdWebView extends BaseAdWebView {

    static final String TAG = ExpandedAdWebView.class.getSimpleName();

    final com.facebook.ads.internal.e.b eventListener;
    com.facebook.ads.internal.adapters.InterstitialAdapter loader;
    private final com.facebook.ads.internal.adapters.InterstitialDataModel adData;
    private final int adPosition;
    /**
     * Set by ExpandedWebViewClient when a link starts an action. The start time and pendingAction
     * must both be set for the next VISIBLE to log an AdEvent, after which both are cleared.
     */
    long actionStartTime;
    com.facebook.ads.internal.util.AdAction pendingAction;
    private com.facebook.ads.internal.adapters.j impressionTracker;

    public ExpandedAdWebView(Context context, com.facebook.ads.internal.adapters.InterstitialDataModel adData, int adPosition,
            com.facebook.ads.internal.e.b eventListener) {
        super(context);
        // A null data model or listener fails at once with IllegalArgumentException instead of
        // failing later inside initWebView.
        if (adData == null || eventListener == null) {
            throw new IllegalArgumentException();
        }
        this.adData = adData;
        this.adPosition = adPosition;
        this.eventListener = eventListener;
        initWebView();
    }

    private void initWebView() {
        setWebViewClient(new ExpandedWebViewClient(this));
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(false);
        com.facebook.ads.internal.util.WebViewUtils.setup(this);
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        addJavascriptInterface(new ExpandedAdControlBridge(this), "AdControl");
        // The adapter is assigned before the tracker exists, because the tracker's
        // ExpandedAdUpdateListener reads loader when its a() runs.
        loader = new com.facebook.ads.internal.adapters.InterstitialAdapter(this.getContext(), this, new ExpandedAdEventListener(this));
        loader.setDataModel(adData);
        impressionTracker = new com.facebook.ads.internal.adapters.j(
                this.getContext(), this, adPosition, new ExpandedAdUpdateListener(this));
        // The tracker takes the width and height the data model reports, and its a() is called
        // before the markup is loaded against the WebViewUtils base URL.
        impressionTracker.a(adData.getWidth());
        impressionTracker.b(adData.getHeight());
        impressionTracker.a();
        loadDataWithBaseURL(com.facebook.ads.internal.util.WebViewUtils.getBaseUrl(), adData.getMarkup(),
                "text/html", "utf-8", null);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Suppose a link action starts at time T and the view is then hidden and shown again.
            // That logs one AdEvent with T, the action and the data model's request id. A later
            // VISIBLE finds actionStartTime at 0 and logs nothing.
            if (actionStartTime > 0 && pendingAction != null) {
                com.facebook.ads.internal.util.EventLogger.log(com.facebook.ads.internal.util.AdEvent.create(actionStartTime, pendingAction, adData.getRequestId()));
                actionStartTime = 0;
                pendingAction = null;
            }
            if (impressionTracker != null) {
                impressionTracker.a();
            }
        } else if (visibility == View.GONE) {
            if (impressionTracker != null) {
                impressionTracker.b();
            }
        }
    }

    @Override
    public void destroy() {
        // Calling b() and nulling the tracker makes later visibility callbacks skip it.
        if (impressionTracker != null) {
            impressionTracker.b();
            impressionTracker = null;
        }
        com.facebook.ads.internal.util.WebViewUtils.cleanUp(this);
        super.destroy();
    }

    private void reloadAd() {
        loader.reload();
    }
}

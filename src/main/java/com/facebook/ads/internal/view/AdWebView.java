/*
 * Hosts ad HTML in a WebView that passes link navigations to an AdViewCallbacks listener and
 * drives a tracker from window visibility. The constructor wires three things: AdWebViewClient for
 * URLs, an AdControl JavaScript bridge, and a tracker whose AdWebViewListener forwards to the same
 * listener. setDimensions feeds the tracker its size, visibility changes call its a() or b(), and
 * destroy calls b() and drops it before cleanup.
 */
package com.facebook.ads.internal.view;

import android.content.Context;
import android.view.View;

public class AdWebView extends BaseAdWebView {

    final AdViewCallbacks listener;

    private com.facebook.ads.internal.adapters.j impressionTracker;

    public AdWebView(Context context, AdViewCallbacks listener, int adPosition) {
        super(context);
        this.listener = listener;
        setWebViewClient(new AdWebViewClient(this));
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(false);
        com.facebook.ads.internal.util.WebViewUtils.setup(this);
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        addJavascriptInterface(new AdControlBridge(this), "AdControl");
        impressionTracker = new com.facebook.ads.internal.adapters.j(
                this.getContext(), this, adPosition, new AdWebViewListener(this, listener));
    }

    public void setDimensions(int width, int height) {
        // The width goes to the tracker's a(int) and the height to its b(int).
        impressionTracker.a(width);
        impressionTracker.b(height);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener != null) {
            listener.onWindowVisibility(visibility);
        }
        // VISIBLE calls the tracker's a() and GONE calls its b(), while INVISIBLE calls neither.
        // The null checks cover a view whose tracker destroy has already released.
        if (visibility == View.VISIBLE) {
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
        // b() runs before the reference is cleared, so later visibility callbacks skip the
        // tracker. WebViewUtils.cleanUp runs before super.destroy.
        if (impressionTracker != null) {
            impressionTracker.b();
            impressionTracker = null;
        }
        com.facebook.ads.internal.util.WebViewUtils.cleanUp(this);
        super.destroy();
    }
}

/*
 * A WebView that records whether destroy() has been called, which isDestroyed() reports.
 */
package com.facebook.ads.internal.view;

import android.content.Context;
import android.webkit.WebView;

public class BaseAdWebView extends WebView {

    private boolean destroyed;

    public BaseAdWebView(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}

/*
 * Callbacks from AdWebView: URL opens, ad events and window visibility changes.
 */
package com.facebook.ads.internal.view;

public interface AdViewCallbacks {

    void openUrl(String url);

    void onAdEvent();

    void onWindowVisibility(int visibility);
}

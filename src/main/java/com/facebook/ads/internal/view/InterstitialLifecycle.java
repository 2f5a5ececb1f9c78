/*
 * Lifecycle steps an interstitial controller handles; the controller treats a null
 * oldInstanceState in onCreate as a first creation.
 */
package com.facebook.ads.internal.view;

import android.content.Intent;
import android.os.Bundle;

public interface InterstitialLifecycle {
    public abstract void onCreate(Intent intent, Bundle oldInstanceState);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();
}

package com.obrivio.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A screen hosted by ObriVioActivity, which passes on its lifecycle calls.
 */
public abstract class BaseActivity {

    public Activity activity;

    public BaseActivity(Activity activity) {
        this.activity = activity;
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }
}

package com.obrivio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.obrivio.impl.BaseActivity;

import java.lang.reflect.Constructor;

/**
 * The SDK's one declared activity. It hosts the screen (a BaseActivity) named in its intent and
 * hands it its lifecycle calls.
 */
public class ObriVioActivity extends Activity {

    private static final String EXTRA_SCREEN = "obrivio_extra_screen";

    private BaseActivity screen;

    public static Intent getIntent(Context context, Class<? extends BaseActivity> screen) {
        Intent intent = new Intent(context, ObriVioActivity.class);
        intent.putExtra(EXTRA_SCREEN, screen.getName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Constructor<? extends BaseActivity> constructor = Class.forName(getIntent().getStringExtra(EXTRA_SCREEN))
                    .asSubclass(BaseActivity.class).getDeclaredConstructor(Activity.class);
            constructor.setAccessible(true);
            screen = constructor.newInstance(this);
        } catch (Exception e) {
            LogUtil.out("ObriVioActivity", "no screen: " + e, Log.WARN);
            finish();
            return;
        }
        screen.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (screen != null) {
            screen.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (screen != null) {
            screen.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (screen != null) {
            screen.onDestroy();
        }
    }
}

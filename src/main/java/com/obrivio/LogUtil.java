package com.obrivio;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * The SDK's log. Levels are android.util.Log priorities (3 debug, 5 warn). Debug toasts show only
 * in a debuggable app.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void out(String tag, String msg) {
        out(tag, msg, Log.DEBUG);
    }

    public static void out(String tag, String msg, int level) {
        Log.println(level, String.valueOf(tag), String.valueOf(msg));
    }

    /** Shown on the main thread, since callers run on worker threads too. */
    public static void showToast(final Context context, final String msg) {
        if (context == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

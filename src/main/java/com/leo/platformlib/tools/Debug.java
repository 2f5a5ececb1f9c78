/*
 * Wraps Android Log with a bracketed label prefix, e.g. d("Net", "ok") logs "[Net] ok". Whether
 * anything is logged is read once from LeoAdPlatform.isEnabled() when the class loads, so later
 * changes to that setting have no effect.
 */
package com.leo.platformlib.tools;

import android.util.Log;

import com.leo.platformlib.LeoAdPlatform;

public class Debug {
    private static final String TAG = "";
    private static final int DEBUGLEVEL = 3;

    private static final boolean loggable = LeoAdPlatform.isEnabled();

    public static void e(String label, String msg) {
        if (loggable) Log.e(TAG, "[" + label + "] " + msg);
    }

    public static void d(String label, String msg) {
        if (loggable) Log.d(TAG, "[" + label + "] " + msg);
    }

    public static void w(String label, String msg) {
        if (loggable) Log.w(TAG, "[" + label + "] " + msg);
    }

    public static void i(String label, String msg) {
        if (loggable) Log.i(TAG, "[" + label + "] " + msg);
    }

    public static void v(String label, String msg) {
        if (loggable) {
        }
    }

}

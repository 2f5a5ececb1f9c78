/* Stand-in for the network's analytics upload: writes each event to the log, tag "AdEvent". */
package com.facebook.ads.internal.util;

import android.util.Log;

public class EventLogger {
    public static void log(AdEvent event) {
        Log.i("AdEvent", event.toString());
    }
}

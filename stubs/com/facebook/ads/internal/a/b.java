/* Stand-in for the network's click actions: the action for a clicked link, null if none. */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;

public class b {
    public static a a(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme) || "market".equals(scheme)) {
            return new a(context, uri);
        }
        return null;
    }
}

/* Stand-in for the network's click action: opens a clicked link in the app that shows it. */
package com.facebook.ads.internal.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.ads.internal.util.AdAction;

public class a {
    private final Context context;
    private final Uri uri;

    a(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** What this action is, for the event log. */
    public AdAction a() {
        return AdAction.OPEN_LINK;
    }

    /** Runs the action. */
    public void b() {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

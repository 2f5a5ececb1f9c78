/*
 * Stand-in for the network's ad request: the URL that asks the ad server named by the settings
 * for a placement, GET <server>/<placementId>?requestor=&width=&height=&count=.
 */
package com.facebook.ads.internal.b;

import android.content.Context;
import android.net.Uri;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.internal.AdRequestor;
import com.facebook.ads.internal.AdSize;

public class AdRequest {
    public final String url;

    public AdRequest(Context context, String placementId, AdListener adListener, AdRequestor requestor,
                     AdSize adSize, int adCount, AdSettings settings) {
        this.url = Uri.parse(settings.serverUrl).buildUpon()
                .appendPath(placementId)
                .appendQueryParameter("requestor", requestor.name())
                .appendQueryParameter("width", String.valueOf(adSize.width))
                .appendQueryParameter("height", String.valueOf(adSize.height))
                .appendQueryParameter("count", String.valueOf(adCount))
                .build().toString();
    }
}

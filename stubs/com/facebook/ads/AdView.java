/*
 * Stand-in for the network's public SDK: the banner view, in its plainest form. It runs the
 * project's AdHost of the banner type, shows a ready ad and each view the host hands it.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.AdHost;
import com.facebook.ads.internal.AdSize;
import com.facebook.ads.internal.d.AdType;

public class AdView extends RelativeLayout implements Ad {
    private final AdListenerForwarder forwarder = new AdListenerForwarder(this) {
        @Override
        public void onAdReady() {
            host.show();
        }

        @Override
        public void onAdShown(View view) {
            removeAllViews();
            addView(view);
            super.onAdReady();
        }
    };
    private final AdHost host;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        host = new AdHost(context, placementId, AdType.BANNER, adSize, forwarder);
    }

    public void setAdListener(AdListener listener) {
        forwarder.listener = listener;
    }

    public void loadAd() {
        host.loadAd();
    }

    public void destroy() {
        host.destroy();
    }
}

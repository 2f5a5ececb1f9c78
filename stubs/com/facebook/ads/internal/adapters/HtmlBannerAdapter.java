/*
 * Stand-in for the network's HTML banner adapter: shows the served markup in the project's
 * ExpandedAdWebView and tells its listener of the view's impression and clicks; a close link hides
 * the view.
 */
package com.facebook.ads.internal.adapters;

import android.content.Context;
import android.view.View;

import com.facebook.ads.internal.d.AdType;
import com.facebook.ads.internal.view.ExpandedAdWebView;

import java.util.Map;

public class HtmlBannerAdapter implements AdAdapter {
    private ExpandedAdWebView view;

    @Override
    public AdType getAdType() {
        return AdType.BANNER;
    }

    @Override
    public void load(Context context, AdAdapterListener listener, Map<String, Object> data) {
        InterstitialDataModel model = AdAdapterFactory.model(AdAdapterFactory.data(data));
        view = new ExpandedAdWebView(context, model, 0, new com.facebook.ads.internal.e.b() {
            @Override
            public void a() {
                listener.onAdImpression(HtmlBannerAdapter.this);
            }

            @Override
            public void b() {
                listener.onAdClicked(HtmlBannerAdapter.this);
            }

            @Override
            public void c() {
                view.setVisibility(View.GONE);
            }
        });
        listener.onAdLoaded(this, view);
    }

    @Override
    public void destroy() {
        if (view != null) {
            view.destroy();
        }
    }
}

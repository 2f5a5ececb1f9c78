/*
 * Stand-in for the network's public SDK: a manager of a batch of native ads. It loads the batch
 * once through the project's AdLoader, stops the loader's refresh and hands the result on.
 */
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.AdLoadListener;
import com.facebook.ads.internal.AdLoader;
import com.facebook.ads.internal.AdRequestor;
import com.facebook.ads.internal.AdSize;
import com.facebook.ads.internal.InternalAdError;
import com.facebook.ads.internal.adapters.LoadableAdAdapter;
import com.facebook.ads.internal.adapters.NativeAdapter;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class aj {
    private final Context context;
    private final String placementId;
    private final int count;
    private am listener;
    private final List<NativeAd> ads = new ArrayList<>();
    private int next;

    public aj(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void a(am listener) {
        this.listener = listener;
    }

    /** Loads the batch. */
    public void a() {
        AdLoader loader = new AdLoader(context, placementId, AdRequestor.NATIVE_ADS_MANAGER, null,
                AdSize.NATIVE, count, EnumSet.noneOf(AdOption.class));
        loader.setAdListener(new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<LoadableAdAdapter> loaded) {
                loader.stop();
                ads.clear();
                next = 0;
                for (LoadableAdAdapter adapter : loaded) {
                    ads.add(new NativeAd(context, placementId, ((NativeAdapter) adapter).getData()));
                }
                listener.a();
            }

            @Override
            public void onError(InternalAdError error) {
                loader.stop();
                listener.a(new AdError(error));
            }
        });
        loader.loadAds();
    }

    /** The number of loaded ads. */
    public int b() {
        return ads.size();
    }

    /** The next loaded ad, or null after the last. */
    public NativeAd c() {
        return next < ads.size() ? ads.get(next++) : null;
    }
}

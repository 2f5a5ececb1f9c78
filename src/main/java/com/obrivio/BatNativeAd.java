package com.obrivio;

import android.content.Context;
import android.view.View;

import com.obrivio.impl.NativeAdManager;
import com.obrivio.impl.ads.AdCategory;
import com.obrivio.impl.format.AdFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ads: the offers themselves, which the app lays out and registers. It may be made and
 * loaded on any thread; its listener is called on the main thread.
 */
public class BatNativeAd {

    private final NativeAdManager manager;
    private final List<Ad> ads = new ArrayList<Ad>();
    private BatAdListener listener;
    private boolean loaded;

    public BatNativeAd(Context context, String placementId) {
        manager = new NativeAdManager(context, placementId);
        manager.setBatAdListener(new BatAdListener() {
            @Override
            public void onAdError(AdError error) {
                loaded = false;
                if (listener != null) {
                    listener.onAdError(error);
                }
            }

            @Override
            public void onAdSuccess(List<Ad> result) {
                ads.clear();
                ads.addAll(result);
                loaded = true;
                if (listener != null) {
                    listener.onAdSuccess(ads);
                }
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdFail() {
            }
        });
    }

    public void setAdListener(BatAdListener listener) {
        this.listener = listener;
    }

    public void load(BatAdBuild build) {
        manager.requestRealtime(AdCategory.NATIVE, build, AdFormat.NATIVEAD.value);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public List<Ad> getAds() {
        return ads;
    }

    /** Counts the impression of the ad now, and a click on the view as its click. */
    public void registerView(View view, final Ad ad) {
        manager.adImpressed(ad);
        if (listener != null) {
            listener.onAdShow();
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.adClicked(ad);
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    public void clean() {
        manager.onClean();
        ads.clear();
        loaded = false;
        listener = null;
    }
}

/*
 * Receives the result of a NativeAdManager real-time request and forwards it to a Handler as a
 * Message. arg1 is 4096 with the chosen Ad, or 4098 with an AdError. The caller sets mode and
 * handler first and then calls loadBanner, which registers this loader as the manager's listener.
 * In mode 0 the first Ad is forwarded. In mode 1 the first NativeAd with rectangle-banner
 * creatives is forwarded, and NO_MATERIAL is sent if there is none.
 */
package com.obrivio.impl.view;

import android.os.Handler;
import android.os.Message;

import com.obrivio.Ad;
import com.obrivio.AdError;
import com.obrivio.BatAdBuild;
import com.obrivio.BatAdListener;
import com.obrivio.impl.NativeAdManager;
import com.obrivio.impl.ads.AdCategory;
import com.obrivio.impl.format.AdFormat;
import com.obrivio.impl.model.NativeAd;

import java.util.List;

/**
 * @ClassName: AdLoader
 */
public class AdLoader implements BatAdListener {

    /**
     * The shared loader of getInstance. A banner view makes a loader of its own for each load,
     * because the load sets the loader's mode and handler.
     */
    private static AdLoader instance;
    /**
     * Target of every result message. It must be set before any callback arrives, because
     * onAdSuccess and onAdError post to it directly.
     */
    Handler handler;
    /**
     * 0 forwards the first Ad as it is, and 1 filters for rectangle creatives. With any other
     * value onAdSuccess sends nothing.
     */
    int mode;
    /**
     * Reset at the start of each success callback. Only the mode-1 branch sets it, and the mode-1
     * NO_MATERIAL check reads it.
     */
    private boolean hasMaterial = false;

    AdLoader() {
    }

    /**
     * Get singleton.
     */
    public static AdLoader getInstance() {
        if (instance == null) {
            synchronized (AdLoader.class) {
                instance = new AdLoader();
            }
        }
        return instance;
    }

    /**
     * Load real-time advertisement.
     *
     * @param adCategory AdCategory
     * @param nativeAdManager   NativeAdManager
     * @param adBuild    BatAdBuild
     */
    public final void loadBanner(AdCategory adCategory, NativeAdManager nativeAdManager, BatAdBuild adBuild) {
        // The listener is registered before the request is made, so the request's callbacks come
        // back to this loader.
        nativeAdManager.setBatAdListener(this);
        nativeAdManager.requestRealtime(adCategory, adBuild, AdFormat.COMMONBANNER.value);
    }

    @Override
    public void onAdSuccess(List<Ad> ads) {
        if (ads != null) {
            hasMaterial = false;
            // The loop breaks after the first message, so one success sends at most one 4096.
            // Example in mode 1: for [ad without rectangle creatives, ad with them], the first ad
            // is skipped and the second is sent.
            for (Object item : ads) {
                if (item instanceof Ad) {
                    Ad ad = (Ad) item;
                    if (mode == 0) {
                        Message msg = handler.obtainMessage();
                        // 4096: ad loaded
                        msg.arg1 = 4096;
                        msg.obj = ad;
                        handler.sendMessage(msg);
                        break;
                    } else if (mode == 1) {
                        // In mode 1 every Ad in the list is assumed to be a NativeAd. Any other Ad
                        // type would make this cast throw.
                        NativeAd nativeAd = (NativeAd) ad;
                        if (nativeAd == null) {
                            continue;
                        }
                        if (nativeAd.getCreativesFor(AdCategory.RECTANGLE_BANNER) == null) {
                            continue;
                        }
                        hasMaterial = true;
                        Message msg = handler.obtainMessage();
                        msg.arg1 = 4096;
                        msg.obj = ad;
                        handler.sendMessage(msg);
                        break;
                    }
                }
            }

            // An empty list in mode 1, or a list where no ad qualifies, ends here with
            // NO_MATERIAL. A null list sends nothing in either mode.
            if (mode == 1) {
                if (!hasMaterial) {
                    Message msg = handler.obtainMessage();
                    // 4098: load failed
                    msg.arg1 = 4098;
                    msg.obj = AdError.NO_MATERIAL;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void onAdFail() {
    }

    @Override
    public void onAdError(AdError errorCode) {
        // Errors from the manager reach the handler as code 4098, the same code used for
        // NO_MATERIAL.
        Message msg = handler.obtainMessage();
        msg.arg1 = 4098;
        msg.obj = errorCode;
        handler.sendMessage(msg);
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClick() {
    }

}

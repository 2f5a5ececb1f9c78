/*
 * Handles AdLoader messages for a BannerView. Code 4096 stores the Ad on the view and starts
 * BannerView.preloadIcon for it. Code 4098 passes the AdError to the view's listener if one is
 * set, and other codes are ignored.
 */
package com.obrivio.impl.view;

import android.os.Handler;
import android.os.Message;

import com.obrivio.Ad;
import com.obrivio.AdError;

final class BannerMessageHandler extends Handler {

    private BannerView bannerView;

    BannerMessageHandler(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.arg1) {
            // ad loaded
            case 4096:
                bannerView.ad = (Ad) msg.obj;
                BannerView.preloadIcon(bannerView, bannerView.ad);
                break;
            // load failed
            case 4098:
                AdError errorCode = (AdError) msg.obj;
                if (bannerView.adListener != null) {
                    bannerView.adListener.onAdError(errorCode);
                }
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}

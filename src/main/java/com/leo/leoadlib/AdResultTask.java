package com.leo.leoadlib;

import com.leo.leoadlib.model.Campaign;

// Delivers a load result to the listener on the main thread.
class AdResultTask implements Runnable {

    final LeoAdNative ad;
    final Campaign campaign;
    final int code;
    final String msg;

    AdResultTask(LeoAdNative ad, Campaign campaign, int code, String msg) {
        this.ad = ad;
        this.campaign = campaign;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (campaign != null) {
            ad.campaign = campaign;
        }
        // The result is kept even when no listener is set.
        if (ad.listener == null) {
            return;
        }
        if (campaign != null) {
            ad.listener.onAdLoaded(campaign);
        } else {
            ad.listener.onAdLoadError(code, msg);
        }
    }
}

/*
 * Runs when an Ad's load time is up. Unless the Ad is already marked complete, it releases the
 * current native ad, clears the current engine and loads with the next engine.
 */
package com.leo.platformlib.business.request.engine;

class TimeOutRunnable implements Runnable {
    final Ad ad;

    TimeOutRunnable(Ad ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.isComplated) return;
        if (ad.mBaseNativeAd != null) {
            ad.mBaseNativeAd.release();
            ad.mBaseNativeAd = null;
        }

        if (ad.mCurrentEngine != null) {

            ad.mCurrentEngine = null;
        }

        BaseEngine nextEngine = ad.nextEngine();
        ad.doLoad(nextEngine);
    }
}

/*
 * Relays an engine's load, failure and click callbacks into the Ad that owns this listener,
 * reading and writing that Ad's fields directly, the same fields TimeOutRunnable uses. A load
 * marks the Ad complete, cancels its pending timeout and passes the engine's campaigns to the
 * LeoListener. A failure from the current engine releases its native ad and loads the next engine.
 * A click notifies the LeoListener, may send an ordered broadcast, and removes the clicked ad from
 * the preload manager.
 */
package com.leo.platformlib.business.request.engine;

import android.content.Context;
import android.content.Intent;

import com.leo.platformlib.LeoAdPlatform;
import com.leo.platformlib.business.request.Campaign;
import com.leo.platformlib.tools.Debug;

class AdEngineListener implements EngineListener {
    final Ad ad;

    AdEngineListener(Ad ad) {
        this.ad = ad;
    }

    @Override
    public void onAdClicked(Campaign campaign, String adPos) {
        // The LeoListener receives the Ad's own slot, while the broadcast and the preload removal
        // use the adPos that the engine passed in.
        if (ad.mLeoListener != null) {
            ad.mLeoListener.onLeoAdClick(campaign, ad.mSlot);
        }
        // The broadcast goes out only when the platform flag broadcastOnClick is set, and it is
        // dropped when the platform has no Context.
        if (LeoAdPlatform.getInstance().broadcastOnClick) {
            Context c = LeoAdPlatform.getContext();
            Intent intent = new Intent();
            intent.setAction("com.leo.platformlib.ad.onclick");
            intent.putExtra("adPos", adPos);
            if (c != null) {
                c.sendOrderedBroadcast(intent, null);
            }
        }

        if (ad.mBaseNativeAd != null) {
            String objectAddress = ad.mBaseNativeAd.getObjectAddress();
            Debug.d("AD_LOG_PL", "广告 " + ad.mBaseNativeAd.getData().get(0).getAppName());
            // The preload manager finds the ad to remove by both the position and the native ad's
            // object address.
            ad.preloadManager.removeAd(adPos, objectAddress);
        }
    }

    @Override
    public void onAdLoaded() {
        if (ad.mBaseNativeAd != null) {
            if (ad.mBaseNativeAd.getData() != null) {
                Debug.d("AD_LOG_PL", "[" + (ad.mBaseNativeAd.getData().size() > 0 ? ad.mBaseNativeAd.getData().get(0).getAppName() : "")
                        + "]被申請回來了");
            }
            // The flag is set before the callback, so a TimeOutRunnable that fires later returns
            // without switching engines.
            ad.isComplated = true;
            ad.handler.removeCallbacks(ad.timeOVerRunnable);
            if (ad.mLeoListener != null) {
                ad.mLeoListener.onLeoAdLoadFinished(Ad.ERR_OK, ad.mBaseNativeAd.getData(), "ok");
            }
        }
    }

    @Override
    public void onAdFailed(String engine) {
        // Only a failure from the engine that is currently loading counts. If
        // mCurrentEngine.engineKey is "max" and "facebook" reports a failure, nothing happens. A
        // failure that arrives after a timeout has cleared mCurrentEngine is also ignored.
        if (ad.mCurrentEngine != null && ad.mCurrentEngine.engineKey.equals(engine)) {
            ad.handler.removeCallbacks(ad.timeOVerRunnable);
            if (ad.mBaseNativeAd != null) {
                ad.mBaseNativeAd.release();
            }
            ad.mBaseNativeAd = null;
            ad.mCurrentEngine = null;
            BaseEngine nextEngine = ad.nextEngine();
            // With no engine left, nextEngine() has already reported -9999 "no ad" to the
            // LeoListener.
            if (nextEngine != null) {

                ad.doLoad(nextEngine);
            }
        }

    }
}

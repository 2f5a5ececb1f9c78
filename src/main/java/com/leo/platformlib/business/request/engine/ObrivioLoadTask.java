/*
 * Posted by ObrivioEngine.loadAd, it runs the new native ad's loadAd on the main thread after the
 * engine call has returned.
 */
package com.leo.platformlib.business.request.engine;

import com.leo.platformlib.tools.Debug;

class ObrivioLoadTask implements Runnable {
    final ObrivioEngine engine;
    final BaseNativeAd nativeAd;

    ObrivioLoadTask(ObrivioEngine engine, BaseNativeAd baseNativeAd) {
        this.engine = engine;
        this.nativeAd = baseNativeAd;
    }

    @Override
    public void run() {
        // An exception from loadAd() is logged and reported as the engine's failure.
        try {
            nativeAd.loadAd();
        } catch (Exception e) {
            Debug.e("AD_LOG_PL", "error on ObrivioEngine loadAd: " + e.getMessage());
            // The key is the engine's own key, so AdEngineListener treats this as the current
            // engine's failure; without a listener the failure is dropped.
            if (nativeAd.mEngineListener != null) {
                nativeAd.mEngineListener.onAdFailed(engine.engineKey);
            }
        }
    }
}

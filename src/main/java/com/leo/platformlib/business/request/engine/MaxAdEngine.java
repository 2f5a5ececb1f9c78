/*
 * Engine for the "max" key that creates and starts a MaxNativeAd per loadAd call.
 */
package com.leo.platformlib.business.request.engine;

import android.view.View;

import com.leo.platformlib.entity.AdTypeObject;
import com.leo.platformlib.tools.Debug;

public class MaxAdEngine extends BaseEngine {
    public static String bidUrl = "";

    public MaxAdEngine() {
        super("max");
        Debug.i("LEOAdEngine [AD_DEBUG]", "LEOAdEngine() called done");
    }

    @Override
    public void registerView(View adView) {

    }

    @Override
    public BaseNativeAd loadAd(String slot, AdTypeObject adType, EngineListener engineListener) {
        // Built with the inherited placementId; a load that throws is printed and the ad is still
        // returned, so the caller always gets an object carrying its listener.
        MaxNativeAd ad = new MaxNativeAd(slot, placementId, adType);
        ad.setEngineListener(engineListener);
        try {
            ad.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    @Override
    public void releaseAD(String slot) {

    }

}

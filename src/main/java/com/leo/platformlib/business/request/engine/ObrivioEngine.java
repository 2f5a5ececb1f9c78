/*
 * Creates an ObrivioNativeAd for a slot with the engine's placement id, attaches the listener, and
 * posts the loading to the main thread through ObrivioLoadTask, so the ad is returned before it
 * has loaded.
 */
package com.leo.platformlib.business.request.engine;

import com.leo.platformlib.entity.AdTypeObject;
import com.leo.platformlib.tools.ThreadUtils;

public class ObrivioEngine extends BaseEngine {

    public ObrivioEngine() {
        super("obrivio");
    }


    @Override
    public BaseNativeAd loadAd(String slot, AdTypeObject typeObject ,EngineListener listener) {
        BaseNativeAd baseNativeAd = new ObrivioNativeAd(slot, placementId , typeObject);
        baseNativeAd.setEngineListener(listener);
        ThreadUtils.postToMain(new ObrivioLoadTask(this, baseNativeAd));
        return baseNativeAd;
    }


}

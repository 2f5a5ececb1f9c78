package com.leo.leoadlib;

import android.content.Context;

public class LeoAdFactory {

    /**
     * A controller that asks the bid server at url for ads of the given type (1 banner,
     * 2 interstitial, 3 splash, 5 native) for the placement.
     */
    public static LeoAdNative newNativeController(Context context, String url, String placementId, int adType) {
        // Every call builds a new controller, so nothing is shared between them.
        return new LeoAdNative(context, url, placementId, adType);
    }
}

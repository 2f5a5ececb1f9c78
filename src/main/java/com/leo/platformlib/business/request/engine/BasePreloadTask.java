/*
 * Shared state for preload tasks: slot, ad unit, source index and budget, with the context taken
 * when constructed.
 */
package com.leo.platformlib.business.request.engine;

import android.content.Context;

import com.leo.platformlib.LeoAdPlatform;

public abstract class BasePreloadTask {

    protected Context context;

    protected String slotId;

    /**
     * Read once at class load.
     */
    protected static final int cacheSize = LeoAdPlatform.getInstance().adConfig.getRetryLimit();

    protected String adUnitId;

    protected int index;

    protected PreloadBudget attempts;

    public BasePreloadTask(){
        this.context = LeoAdPlatform.getContext();
    }
}

package com.facebook.ads.internal.adapters;

import android.content.Context;

import java.util.Map;

/**
 * A native adapter: loads the ad's fields and calls back once.
 */
public interface LoadableAdAdapter extends BaseAdAdapter {
    /**
     * The data map holds "data" and "definition", as AdHost.load builds it.
     */
    void load(Context context, AdLoadCallback callback, Map<String, Object> data);
}

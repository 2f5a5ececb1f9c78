package com.facebook.ads.internal.adapters;

import android.content.Context;

import java.util.Map;

/**
 * A banner adapter: loads a view and reports its impression and clicks to the listener.
 */
public interface AdAdapter extends BaseAdAdapter {
    /**
     * AdHost.load fills data under the keys "data" and "definition".
     */
    void load(Context context, AdAdapterListener listener, Map<String, Object> data);
}

/*
 * Stand-in for the network's native adapter: a native ad is the fields of its data (title, body,
 * subtitle, call_to_action, social_context, icon, image, click_url, rating, rating_scale); one
 * without a title fails.
 */
package com.facebook.ads.internal.adapters;

import android.content.Context;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.AdErrorType;
import com.facebook.ads.internal.d.AdType;

import org.json.JSONObject;

import java.util.Map;

public class NativeAdapter implements LoadableAdAdapter {
    private JSONObject data;

    @Override
    public AdType getAdType() {
        return AdType.NATIVE;
    }

    @Override
    public void load(Context context, AdLoadCallback callback, Map<String, Object> data) {
        this.data = AdAdapterFactory.data(data);
        if (this.data.optString("title").isEmpty()) {
            callback.onAdError(this, new AdError(AdErrorType.NO_FILL.createError("native ad without title")));
        } else {
            callback.onAdLoaded(this);
        }
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    public void destroy() {
    }
}

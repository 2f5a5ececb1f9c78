package com.obrivio.impl.model;

import android.util.Log;

import com.obrivio.AdUtil;
import com.obrivio.LogUtil;
import com.obrivio.impl.entity.OfferResponse.AdRequest;
import com.obrivio.impl.entity.OfferResponse.OfferSlot;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An offer reply, parsed: {"request_id": "...", "slots": [slot, ...]}. A reply that does not
 * parse gives no slots.
 */
public final class OfferList {

    public final AdRequest adRequest;
    public final List<OfferSlot> slots = new ArrayList<OfferSlot>();

    public OfferList(String json, long time) {
        String requestId = null;
        try {
            JSONObject reply = new JSONObject(json);
            requestId = AdUtil.optString(reply, "request_id", null);
            JSONArray array = reply.optJSONArray("slots");
            for (int i = 0; array != null && i < array.length(); i++) {
                slots.add(new OfferSlot(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            LogUtil.out("OfferList", "bad offer reply: " + e, Log.WARN);
        }
        adRequest = new AdRequest(requestId, time);
    }

    /** True with no slots or once the first slot's preload_cache_time has passed. */
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        for (OfferSlot slot : slots) {
            if (now > adRequest.requestTime + slot.cacheTime) {
                return true;
            }
        }
        return slots.isEmpty();
    }

    /** The reply used when the server gives none: no offers. */
    public static String getDefaultData() {
        return "{}";
    }
}

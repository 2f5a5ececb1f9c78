/*
 * Builds a complete banner bid request: a random 32-character id, one impression from the base
 * buildImp, the app, device and user objects, and a fixed tmax of 300.
 */
package com.leo.leoadlib.model;

import android.content.Context;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerBidRequest extends AdRequest {
    @Override
    public JSONObject buildRequest(Context context) {
        JSONObject bid = new JSONObject();
        try {
            // bid request
            bid.put("id", UUID.randomUUID().toString().replace("-", ""));
            // imp
            bid.put("imp", new JSONArray().put(buildImp()));
            bid.put("app", buildApp(context));
            bid.put("device", buildDevice(context));
            bid.put("user", buildUser(context));
            // On JSONException the partly filled object is still returned, not null.
            bid.put("tmax", 300);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bid;
    }
}

/*
 * Builds a native bid request with the same top-level layout as the banner one, but overrides
 * buildImp to describe a native impression with five required assets. The native block is added
 * only when adType is 5; otherwise the impression holds just its id. The asset ids match those
 * NativeCampaign reads back from the response.
 */
package com.leo.leoadlib.model;

import android.content.Context;

import com.leo.leoadlib.Constants;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeBidRequest extends AdRequest {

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
            // tmax is fixed at 300; on JSONException the partly filled object is still returned.
            bid.put("tmax", 300);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bid;
    }

    /**
     * 构建 Bid Request 的Impression 对象
     *
     * @return {@link JSONObject}
     */
    @Override
    protected JSONObject buildImp() {
        JSONObject imp = new JSONObject();
        try {
            imp.put("id", UUID.randomUUID().toString().replace("-", ""));
            // native ad type
            if (adType == 5) {
                JSONObject natives = new JSONObject();
                natives.put("ver", Constants.NATIVE_VERSION);
                // layout 6 and adunit 4 are sent unchanged on every native request.
                natives.put("layout", 6);
                natives.put("adunit", 4);
                JSONArray assets = new JSONArray();

                // Asset ids 1 to 5 match the ids NativeCampaign.paramElementJson reads back: 1
                // title, 2 and 3 images, 4 and 5 data.
                JSONObject assets1 = new JSONObject();
                assets1.put("id", 1);
                // Every asset is marked required with the value 1.
                assets1.put("required", 1);
                assets1.put("title", new JSONObject().put("len", 0));
                assets.put(assets1);

                JSONObject assets2 = new JSONObject();
                assets2.put("id", 2);
                assets2.put("required", 1);
                // Image types 1 and 3 tell the two images apart; the response side stores asset 2
                // as the icon and asset 3 as the preview.
                assets2.put("img", new JSONObject().put("type", 1));
                assets.put(assets2);

                JSONObject assets3 = new JSONObject();
                assets3.put("id", 3);
                assets3.put("required", 1);
                assets3.put("img", new JSONObject().put("type", 3));
                assets.put(assets3);

                JSONObject assets4 = new JSONObject();
                assets4.put("id", 4);
                assets4.put("required", 1);
                // Data type 2 under id 4 is read back as the description, and type 12 under id 5
                // as the call-to-action text.
                assets4.put(
                        "data",
                        new JSONObject().put("type", 2).put(
                                "len", 0));
                assets.put(assets4);

                JSONObject assets5 = new JSONObject();
                assets5.put("id", 5);
                assets5.put("required", 1);
                assets5.put(
                        "data",
                        new JSONObject().put("type", 12).put(
                                "len", 0));
                assets.put(assets5);

                natives.put("assets", assets);
                imp.put("native", natives);
                // instl and tagid are set only inside the native branch, as in the base buildImp.
                imp.put("instl", adType);
                imp.put("tagid", tagId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imp;
    }
}

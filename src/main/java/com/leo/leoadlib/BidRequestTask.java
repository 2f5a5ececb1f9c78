package com.leo.leoadlib;

import com.leo.leoadlib.model.AdRequest;
import com.leo.leoadlib.model.Campaign;
import com.leo.platformlib.http.HttpCallback;
import com.leo.platformlib.http.HttpRequester;
import com.leo.platformlib.tools.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

// Posts one bid request and hands the parsed campaign, or the error, to the main thread.
class BidRequestTask implements Runnable, HttpCallback {

    final LeoAdNative ad;
    final AdRequest request;

    BidRequestTask(LeoAdNative ad, AdRequest request) {
        this.ad = ad;
        this.request = request;
    }

    @Override
    public void run() {
        // Each run builds the request body fresh from the current context.
        byte[] body = request.buildRequest(ad.context).toString().getBytes();
        HttpRequester.request("post", ad.url, 10000, null, body, this);
    }

    @Override
    public void onSuccess(byte[] data) {
        Campaign campaign = null;
        try {
            // Unparseable JSON and a null campaign are both reported as no fill.
            campaign = Campaign.getCampaign(ad.adType, new JSONObject(new String(data)));
        } catch (JSONException e) {
            campaign = null;
        }
        if (campaign == null) {
            ThreadUtils.postToMain(new AdResultTask(ad, null, LeoAdNative.ERR_NO_FILL, "no fill"));
        } else {
            ThreadUtils.postToMain(new AdResultTask(ad, campaign, 0, "ok"));
        }
    }

    @Override
    public void onError(String msg) {
        // The error text from the request is passed on as the message.
        ThreadUtils.postToMain(new AdResultTask(ad, null, LeoAdNative.ERR_NETWORK, msg));
    }
}

package com.leo.leoadlib;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.leo.leoadlib.model.AdRequest;
import com.leo.leoadlib.model.BannerBidRequest;
import com.leo.leoadlib.model.Campaign;
import com.leo.leoadlib.model.NativeBidRequest;
import com.leo.platformlib.tools.ThreadUtils;

/**
 * Loads one ad from the bid server, then reports its impression and click through the
 * campaign's trackers.
 */
public class LeoAdNative {

    /**
     * Error codes are negative; a successful load is reported with code 0.
     */
    public static final int ERR_NO_URL = -1;
    public static final int ERR_NETWORK = -2;
    public static final int ERR_NO_FILL = -3;

    final Context context;
    final String url;
    final String placementId;
    final int adType;
    int layoutWidth;
    int layoutHeight;
    String channelCode;
    AdListener listener;
    Campaign campaign;

    LeoAdNative(Context context, String url, String placementId, int adType) {
        this.context = context;
        this.url = url;
        this.placementId = placementId;
        this.adType = adType;
    }

    public void setAdLayoutWidthSize(int width) {
        layoutWidth = width;
    }

    public void setAdLayoutHeightSize(int height) {
        layoutHeight = height;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * Posts the bid request and calls the listener back on the main thread. With sync the request
     * runs on the calling thread, else in the background.
     */
    public void loadAd(String extra, boolean sync, AdListener listener) {
        // The listener is set before the url check, so even the missing-url error reaches it.
        this.listener = listener;
        if (TextUtils.isEmpty(url)) {
            // The error is posted, not called directly, so it too arrives on the main thread.
            ThreadUtils.postToMain(new AdResultTask(this, null, ERR_NO_URL, "no bid url"));
            return;
        }
        // Type 5 gets a native request; every other type gets a banner request.
        AdRequest request = adType == 5 ? new NativeBidRequest() : new BannerBidRequest();
        request.adType = adType;
        request.tagId = placementId;
        request.channel = channelCode;
        request.extra = extra;
        BidRequestTask task = new BidRequestTask(this, request);
        if (sync) {
            task.run();
        } else {
            ThreadUtils.runInBackground(task);
        }
    }

    /**
     * Fires the impression trackers of the loaded campaign and makes the view open it on a click.
     */
    public void registerView(View view) {
        // Before a campaign has loaded this does nothing, and no click listener is set.
        if (campaign == null) {
            return;
        }
        // Each call fires the impression trackers again and replaces the view's click listener.
        ThreadUtils.runInBackground(new TrackerTask(campaign.getCallback().impTrackers));
        view.setOnClickListener(new AdClickListener(this));
    }
}

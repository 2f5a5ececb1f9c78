/*
 * Stand-in for the network's interstitial adapters (HTML and video): show() starts the
 * InterstitialAdActivity with the served ad, the HTML one as a "dataModel" and the video one as
 * "videoURL", "videoPlayReportURL" and "videoTimeReportURL" (data "video_url", "play_report_url",
 * "time_report_url"), and the events the activity broadcasts come back to the listener.
 */
package com.facebook.ads.internal.adapters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.facebook.ads.InterstitialAdActivity;
import com.facebook.ads.internal.d.AdType;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class InterstitialActivityAdapter implements NativeAdAdapter {
    public static final String ADAPTER_ID = "adapterId";
    public static final String IMPRESSION = "com.facebook.ads.interstitial.impression.logged";
    public static final String CLICKED = "com.facebook.ads.interstitial.clicked";
    public static final String DISPLAYED = "com.facebook.ads.interstitial.displayed";
    public static final String DISMISSED = "com.facebook.ads.interstitial.dismissed";

    private final String id = UUID.randomUUID().toString();
    private Context context;
    private NativeAdAdapterListener listener;
    private JSONObject data;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!id.equals(intent.getStringExtra(ADAPTER_ID))) {
                return;
            }
            switch (intent.getAction()) {
                case IMPRESSION:
                    listener.onAdImpression(InterstitialActivityAdapter.this);
                    break;
                case CLICKED:
                    listener.onAdClicked(InterstitialActivityAdapter.this, null, false);
                    break;
                case DISPLAYED:
                    listener.onAdExpanded(InterstitialActivityAdapter.this);
                    break;
                default:
                    listener.onAdCollapsed(InterstitialActivityAdapter.this);
                    destroy();
            }
        }
    };

    @Override
    public AdType getAdType() {
        return AdType.INTERSTITIAL;
    }

    @Override
    public void load(Context context, NativeAdAdapterListener listener, Map<String, Object> data) {
        this.context = context;
        this.listener = listener;
        this.data = AdAdapterFactory.data(data);
        listener.onAdLoaded(this);
    }

    @Override
    public void show() {
        IntentFilter filter = new IntentFilter();
        for (String event : new String[]{IMPRESSION, CLICKED, DISPLAYED, DISMISSED}) {
            filter.addAction(event);
        }
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        registered = true;
        Intent intent = new Intent(context, InterstitialAdActivity.class).putExtra(ADAPTER_ID, id);
        if (data.has("video_url")) {
            intent.putExtra("videoURL", data.optString("video_url"))
                    .putExtra("videoPlayReportURL", data.optString("play_report_url"))
                    .putExtra("videoTimeReportURL", data.optString("time_report_url"));
        } else {
            intent.putExtra("dataModel", AdAdapterFactory.model(data).toBundle());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void destroy() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }
}

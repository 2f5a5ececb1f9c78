/*
 * Requests ads for a placement, starts a load for each native adapter the response lists, and
 * hands the gathered adapters to an AdLoadListener once every load has called back. loadAds sends
 * a request through the queue, whose results arrive at onAdResponse or onAdError; onAdResponse
 * arms refresh and calls collectAds, and AdCollector feeds each load result to onAdCollected. The
 * refresh task calls loadAds again, repeating the cycle until stop.
 */
package com.facebook.ads.internal;

import android.content.Context;
import android.os.Handler;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdOption;
import com.facebook.ads.AdSettings;
import com.facebook.ads.internal.adapters.AdAdapterFactory;
import com.facebook.ads.internal.adapters.BaseAdAdapter;
import com.facebook.ads.internal.adapters.LoadableAdAdapter;
import com.facebook.ads.internal.b.AdPlacement;
import com.facebook.ads.internal.b.AdPlacementEntry;
import com.facebook.ads.internal.b.AdRequest;
import com.facebook.ads.internal.d.AdRequestListener;
import com.facebook.ads.internal.d.AdRequestQueue;
import com.facebook.ads.internal.d.AdResponse;
import com.facebook.ads.internal.d.AdType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdLoader implements AdRequestListener {
    final Context context;
    /**
     * Built without a Looper argument, so it posts to the thread that creates the loader; the
     * refresh timer runs there.
     */
    final Handler handler;
    /**
     * Retries loadAds when connected, else reposts itself; only this instance is posted and
     * removed, so stop can cancel it.
     */
    final Runnable refreshRunnable;
    private final AdSize adFormat;
    private final AdListener adListener;
    private final int adCount;
    private final String placementId;
    private final AdRequestor requestor;
    private final AdRequestQueue adRequestQueue;
    private AdLoadListener listener;
    private boolean autoRefresh;
    private AdPlacement placement;
    /**
     * Marks the list of the latest response; callbacks carrying any other list are ignored.
     */
    private List<LoadableAdAdapter> collecting;
    private int pendingLoads;

    public AdLoader(Context context, String placementId, AdRequestor requestor,
                    AdListener adListener, AdSize adFormat, int adCount, EnumSet<AdOption> flags) {
        this.context = context;
        this.placementId = placementId;
        this.requestor = requestor;
        this.adFormat = adFormat;
        this.adListener = adListener;
        this.adCount = adCount;

        this.adRequestQueue = new AdRequestQueue();
        this.adRequestQueue.setListener(this);

        this.autoRefresh = true;
        this.handler = new Handler();
        this.refreshRunnable = new NetworkRetryTask(this);
    }

    ///////////////////////////////////////////////////
    //           AdLoader Client API
    ///////////////////////////////////////////////////

    public void setAdListener(AdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        AdRequest adRequest = new AdRequest(context,
                placementId,
                adListener,
                requestor,
                adFormat,
                adCount,
                AdSettings.getSettings(context));
        this.adRequestQueue.execute(context, adRequest);
    }

    public void stop() {
        this.autoRefresh = false;
        // Removing this callback also cancels a pending network retry, since NetworkRetryTask
        // reposts this same runnable.
        this.handler.removeCallbacks(this.refreshRunnable);
    }

    ///////////////////////////////////////////////////
    //   AdRequestListener implementation
    ///////////////////////////////////////////////////

    private List<LoadableAdAdapter> collectAds() {
        AdPlacement placement = this.placement;
        AdPlacementEntry entry = placement.next();

        List<LoadableAdAdapter> ads = new ArrayList<>(placement.size());
        // The list is handed on once every started load has called back; one count stands for this loop.
        this.collecting = ads;
        // Example: three entries, two of which yield native adapters, raise the count to 3; the
        // call in onAdResponse and the two load callbacks bring it to 0, and only that last call
        // hands the list on, even if a load calls back before the loop ends.
        this.pendingLoads = 1;

        while (entry != null) {
            BaseAdAdapter baseAdapter = AdAdapterFactory.create(entry.adapterType, AdType.NATIVE);
            // Entries whose adapter type is unknown or not native start no load and add no count.
            if (baseAdapter != null && baseAdapter.getAdType() == AdType.NATIVE) {
                LoadableAdAdapter adapter = (LoadableAdAdapter) baseAdapter;

                Map<String, Object> data = new HashMap<>();
                data.put("data", entry.data);
                data.put("definition", placement.getDefinition());

                // The count is raised before load so a callback made during load cannot bring it
                // to zero early.
                this.pendingLoads++;
                adapter.load(this.context, new AdCollector(this, ads), data);
            }

            entry = placement.next();
        }

        return ads;
    }

    @Override
    public void onAdResponse(AdResponse response) {
        AdPlacement placement = response.getPlacement();
        // A response without a placement is no fill.
        if (placement == null) { onAdError(AdErrorType.NO_FILL.createError("")); return; }

        if (this.autoRefresh) {
            // Refresh is armed before the ads are collected, so it runs on the interval whether or
            // not the loads succeed.
            long refreshTimeout = placement.getDefinition().getTimeout();
            if (refreshTimeout == 0) {
                refreshTimeout = 30 * 60 * 1000; // 30 minutes in ms (default refresh interval)
            }
            this.handler.postDelayed(this.refreshRunnable, refreshTimeout);
        }

        this.placement = placement;
        onAdCollected(collectAds());
    }

    /** Called once for each load and once after the loop; the last call hands the list on. */
    void onAdCollected(List<LoadableAdAdapter> ads) {
        // A list of an earlier response is not handed on.
        if (ads != this.collecting || --this.pendingLoads > 0) {
            return;
        }
        if (this.listener != null) {
            // When every load failed the list is empty and the listener gets no fill instead.
            if (ads.isEmpty()) {
                this.listener.onError(AdErrorType.NO_FILL.createError(""));
            } else {
                this.listener.onAdsLoaded(ads);
            }
        }
    }

    @Override
    public void onAdError(InternalAdError error) {
        if (this.autoRefresh) {
            // Errors also rearm refresh, always on the fixed 30-minute interval.
            this.handler.postDelayed(this.refreshRunnable, 30 * 60 * 1000);
        }
        if (this.listener != null) {
            this.listener.onError(error);
        }
    }

    public void onDestroy() {
    }
}

package com.facebook.ads.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.AdSettings;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.AdAdapterFactory;
import com.facebook.ads.internal.adapters.BaseAdAdapter;
import com.facebook.ads.internal.adapters.LoadableAdAdapter;
import com.facebook.ads.internal.adapters.NativeAdAdapter;
import com.facebook.ads.internal.b.AdPlacement;
import com.facebook.ads.internal.b.AdPlacementEntry;
import com.facebook.ads.internal.b.AdRequest;
import com.facebook.ads.internal.d.AdRequestListener;
import com.facebook.ads.internal.d.AdRequestQueue;
import com.facebook.ads.internal.d.AdResponse;
import com.facebook.ads.internal.d.AdType;

import java.util.HashMap;
import java.util.Map;

/**
 * One controller for a placement of one ad type. It requests the placement, tries its entries in
 * turn until an adapter loads, tells its listener, shows the ad and refreshes a banner after the
 * placement's interval.
 */
public class AdHost implements AdRequestListener {
    /** How long an adapter may take to load before the next entry is tried. */
    private static final long LOAD_TIMEOUT_MS = 10 * 1000;

    /** The Context the ad was created with. */
    static final class AdContext {
        final Context context;

        AdContext(Context context) {
            this.context = context;
        }
    }

    /**
     * Show, refresh and timeout tasks are all posted here, so destroy() can drop them all with one
     * call.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final AdContext adContext;
    final AdHostListener listener;
    private final String placementId;
    private final AdType adType;
    private final AdSize adSize;
    private final AdRequestQueue requestQueue = new AdRequestQueue();
    private AdPlacement placement;
    BaseAdAdapter currentAdapter;
    View currentView;
    /**
     * Makes sure a banner view is handed to the listener only once.
     */
    boolean shown;
    /**
     * While this is set, scheduleRefresh posts nothing more, so at most one refresh waits at a
     * time.
     */
    boolean refreshScheduled;
    private long refreshInterval;
    /**
     * Once set, answers that arrive later from the request queue are ignored.
     */
    private boolean destroyed;

    public AdHost(Context context, String placementId, AdType adType, AdSize adSize,
                  AdHostListener listener) {
        this.adContext = new AdContext(context);
        this.placementId = placementId;
        this.adType = adType;
        this.adSize = adSize;
        this.listener = listener;
        this.requestQueue.setListener(this);
    }

    /** Requests the placement; the result comes to the listener. */
    public void loadAd() {
        Context context = this.adContext.context;
        // Asks for a single ad (count 1), marked as coming from AD_HOST.
        this.requestQueue.execute(context, new AdRequest(context, this.placementId, null,
                AdRequestor.AD_HOST, this.adSize, 1, AdSettings.getSettings(context)));
    }

    /** Shows the loaded ad on the main thread, unless the host is gone by then. */
    public void show() {
        this.handler.post(new AdShowTask(this));
    }

    /** The adapter of the loaded ad, or null. */
    public BaseAdAdapter getAdapter() {
        return this.currentAdapter;
    }

    /** Drops pending loads and refreshes and destroys the loaded ad. */
    public void destroy() {
        // The flag is set first so an answer that is already on its way is dropped. The next line
        // clears every posted task on this handler.
        this.destroyed = true;
        this.handler.removeCallbacksAndMessages(null);
        this.placement = null;
        destroyAdapter(this.currentAdapter);
        this.currentAdapter = null;
    }

    void checkOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ad callbacks must run on the main thread");
        }
    }

    void destroyAdapter(BaseAdAdapter adapter) {
        if (adapter != null) {
            adapter.destroy();
        }
    }

    /** The adapter tried last gave no ad: tries the next entry of the placement. */
    void onAdFinished() {
        // With no placement, because it was destroyed or never loaded, this goes straight to
        // NO_FILL. Entries are tried in the order next() returns them.
        AdPlacementEntry entry = this.placement == null ? null : this.placement.next();
        while (entry != null) {
            BaseAdAdapter adapter = AdAdapterFactory.create(entry.adapterType, this.adType);
            // An entry is skipped when the factory has no adapter for it or the adapter serves
            // another ad type.
            if (adapter != null && adapter.getAdType() == this.adType) {
                load(adapter, entry);
                return;
            }
            entry = this.placement.next();
        }
        // Goes to the listener directly rather than through onAdError, so using up the entries
        // schedules no refresh.
        this.listener.onAdError(AdErrorType.NO_FILL.createError(""));
    }

    void showAd() {
        if (this.adType == AdType.INTERSTITIAL) {
            ((NativeAdAdapter) this.currentAdapter).show();
        } else if (this.adType == AdType.BANNER && !this.shown && this.currentView != null) {
            this.shown = true;
            this.listener.onAdShown(this.currentView);
        }
    }

    @Override
    public void onAdResponse(AdResponse response) {
        if (this.destroyed) {
            return;
        }
        this.placement = response.getPlacement();
        if (this.placement == null) {
            // Routed through onAdError so a banner still gets a refresh, at the interval of its
            // last placement.
            onAdError(AdErrorType.NO_FILL.createError(""));
            return;
        }
        // The interval comes from the definition's timeout; a value of 0 or less means the banner
        // never refreshes.
        this.refreshInterval = this.placement.getDefinition().getTimeout();
        // The refresh is scheduled before any entry is tried, so it runs whether or not an entry
        // fills.
        scheduleRefresh();
        onAdFinished();
    }

    @Override
    public void onAdError(InternalAdError error) {
        if (this.destroyed) {
            return;
        }
        // A banner that failed a refresh asks again after its last placement's interval.
        scheduleRefresh();
        this.listener.onAdError(error);
    }

    private void scheduleRefresh() {
        if (this.adType == AdType.BANNER && this.refreshInterval > 0 && !this.refreshScheduled) {
            this.refreshScheduled = true;
            this.handler.postDelayed(new AdRefreshTask(this), this.refreshInterval);
        }
    }

    private void load(BaseAdAdapter adapter, AdPlacementEntry entry) {
        Map<String, Object> data = new HashMap<>();
        // Each adapter receives the entry's data and the placement's definition under these two
        // keys.
        data.put("data", entry.data);
        data.put("definition", this.placement.getDefinition());
        Context context = this.adContext.context;
        Runnable timeout;
        if (this.adType == AdType.BANNER) {
            timeout = new AdShowRunnable(this, (AdAdapter) adapter);
            // The timeout is posted before load starts and handed to the listener. The same
            // pattern holds for all three ad types.
            this.handler.postDelayed(timeout, LOAD_TIMEOUT_MS);
            ((AdAdapter) adapter).load(context, new AdEventListener(this, timeout), data);
        } else if (this.adType == AdType.NATIVE) {
            timeout = new AdDisplayRunnable(this, (LoadableAdAdapter) adapter);
            this.handler.postDelayed(timeout, LOAD_TIMEOUT_MS);
            ((LoadableAdAdapter) adapter).load(context, new AdLoadCallbackAdapter(this, timeout), data);
        } else {
            timeout = new NativeAdShowRunnable(this, (NativeAdAdapter) adapter);
            this.handler.postDelayed(timeout, LOAD_TIMEOUT_MS);
            ((NativeAdAdapter) adapter).load(context, new InterstitialAdListener(this, timeout), data);
        }
    }
}

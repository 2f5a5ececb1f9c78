/*
 * Common base for one loaded ad from a source. Subclasses load, expose campaigns, register views
 * and release SDK objects, while this class tracks age, show count, request id and listeners.
 * isOut() and the show count let a cache decide when an ad is stale or used up.
 */
package com.leo.platformlib.business.request.engine;

import android.view.View;

import com.leo.platformlib.LeoAdPlatform;
import com.leo.platformlib.business.request.Campaign;
import com.leo.platformlib.business.request.report.RequestReporter;
import com.leo.platformlib.tools.Debug;

import java.lang.ref.SoftReference;
import java.util.List;

public abstract class BaseNativeAd {

    public abstract void loadAd();

    public abstract void release();

    public abstract List<Campaign> getData();

    public abstract void abort();

    public abstract void setEngineListener(EngineListener engineListener);

    protected abstract boolean readyToShow();

    /**
     * The config refresh interval times 1000, read once when the class loads. An interval of 600
     * gives 600000 ms.
     */
    private static long longLifeCycle = LeoAdPlatform.getInstance().adConfig.getRefreshInterval() * 1000;

    public String engineKey;
    protected String mSlot;
    protected List<Campaign> campaignList;
    protected EngineListener mEngineListener;
    /**
     * A soft reference, so holding the marker here does not keep it alive by itself.
     */
    protected SoftReference<PreloadMarker> mListener;
    RequestReporter mHelper = RequestReporter.getInstance();
    protected String mReqId = "";
    private String objectAddress;

    protected void setAdListener(PreloadMarker preloadMarker) {
        mListener = new SoftReference<>(preloadMarker);
    }

    public abstract void registerView(View v, Campaign campaign);

    private int adShowCount = 0;
    private long birth;
    /**
     * The preloaded ad's release() does nothing until the ad has been shown this many times.
     */
    public static final int MAX_SHOW_COUNT = 10;

    public BaseNativeAd() {
        birth = System.currentTimeMillis();
    }

    /**
     * Age is measured from construction. A zero interval falls back to 300000 ms, so with that
     * default an ad 301000 ms old is out.
     */
    public boolean isOut() {
        Debug.d("AD_LOG_PL", "lift cycle : " + longLifeCycle);
        long now = System.currentTimeMillis();
        if (longLifeCycle == 0) {
            longLifeCycle = 5 * 60 * 1000;
        }
        return now - birth > longLifeCycle;
    }

    public void setReqId(String reqId) {
        mReqId = reqId;
    }

    public void setObjectAddress(String address) {
        objectAddress = address;
    }

    public String getObjectAddress() {
        return objectAddress;
    }

    public int getAdShowCount() {
        return adShowCount;
    }

    public void adShowCountIncre() {
        adShowCount += 1;
    }
}

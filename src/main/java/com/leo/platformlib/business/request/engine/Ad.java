/*
 * Serves ads for one slot by trying the slot's configured ad engines in order. The constructor and
 * each load() rebuild a queue of engines from the slot's config entries. load() pops the first
 * engine, then either returns a preloaded ad from the cache or asks that engine to load, which
 * arms a timeout on the main handler. The current engine, the served ad object and the isComplated
 * flag are shared with the listener and timeout objects built from this instance. destory()
 * releases the ad and drops the listener, the timeout and the engine callback.
 */
package com.leo.platformlib.business.request.engine;

import android.content.ContentValues;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.leo.platformlib.LeoAdPlatform;
import com.leo.platformlib.business.request.Campaign;
import com.leo.platformlib.business.request.report.ReportAction;
import com.leo.platformlib.business.request.report.ReportRecord;
import com.leo.platformlib.business.request.report.RequestReporter;
import com.leo.platformlib.business.source.ConfigLoader;
import com.leo.platformlib.entity.AdSequenceEntry;
import com.leo.platformlib.entity.AdTypeObject;
import com.leo.platformlib.tools.Debug;
import com.leo.platformlib.tools.OpenRtbRequestBuilder;
import com.leo.platformlib.tools.ThreadUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class Ad {

    /**
     * The request type from the latest load(), passed to each engine's loadAd.
     */
    private AdTypeObject mRequestType;
    /**
     * Engines still to try for this slot, in config order; nextEngine() takes from the front.
     */
    private LinkedList<BaseEngine> engines = new LinkedList<>();
    BaseEngine mCurrentEngine;

    private RequestReporter mHelper;

    /**
     * Shared cache: load() takes preloaded ads from it, and loadSequence() gives it the slot's
     * source list.
     */
    AdCacheManager preloadManager;

    Handler handler = ThreadUtils.getMainHandler();
    /**
     * The ad object currently serving this slot; it is released before the next engine is taken
     * and on destory().
     */
    BaseNativeAd mBaseNativeAd;
    private EngineListener engineListener;

    public Runnable timeOVerRunnable;
    /**
     * load() resets this to false; while it is false, the next load() first cancels the pending
     * timeout.
     */
    boolean isComplated = false;

    LeoListener mLeoListener;

    String mSlot;

    public static final int ERR_OK = 0;

    /**
     * The queue is built here and built again by every load(), so it always reflects the config at
     * load time.
     */
    public Ad(String slot) {
        timeOVerRunnable = new TimeOutRunnable(this);
        mHelper = RequestReporter.getInstance();
        engineListener = createEngineListener();
        mSlot = slot;
        preloadManager = AdCacheManager.getInstance();
        loadSequence();
    }

    private void clearEngine() {
        if (!engines.isEmpty()) {
            engines.clear();
        }
    }

    /**
     * Returns the next engine, or null when the queue is empty, after sending -9999 "no ad" to the
     * listener. The previous ad is released first, so at most one loaded ad is held.
     */
    final BaseEngine nextEngine() {
        if (engines.isEmpty()) {
            if (null != mLeoListener) {
                mLeoListener.onAdLoadFailed(-9999, "no ad");
            }
            return null;
        }
        if (mBaseNativeAd != null) {
            mBaseNativeAd.release();
        }
        mCurrentEngine = engines.pop();
        return mCurrentEngine;
    }

    /**
     * A null engine is ignored, so no request is made and no timeout is armed.
     */
    final void doLoad(BaseEngine engine) {
        if (engine != null) {
            Debug.d("AD_LOG_PL", engine.engineKey + " load 正常请求");
            mBaseNativeAd = engine.loadAd(mSlot, mRequestType, engineListener);
            // The timeout is armed only after loadAd returns, with the engine's maxWait in
            // milliseconds taken from the sequence entry's max_wait.
            handler.postDelayed(timeOVerRunnable, engine.maxWait);
        }
    }

    private EngineListener createEngineListener() {
        return new AdEngineListener(this);
    }

    /**
     * 外部的请求
     */
    public void load(AdTypeObject requestType, LeoListener leoListener) {
        if (!isComplated) {
            // Cancels a timeout left by an unfinished earlier request so it cannot fire during
            // this one.
            handler.removeCallbacks(timeOVerRunnable);
        }

        // Rebuilds the queue so every load starts again from the first configured source.
        clearEngine();
        loadSequence();
        isComplated = false;
        mLeoListener = leoListener;
        mRequestType = requestType;
        // The first engine is popped even when the cache answers; it is used only if the cache
        // path falls through.
        BaseEngine baseEngine = nextEngine();

        if (!TextUtils.isEmpty(mSlot) && null != baseEngine) {
            // The cache is tried only when there is a listener to receive the result and the slot
            // is marked for preload.
            if (mLeoListener != null && LeoAdPlatform.isPreload(mSlot)) {
                BaseNativeAd baseNativeAd = preloadManager.takeAd(mSlot);
                if (null != baseNativeAd) {
                    baseNativeAd.setEngineListener(engineListener);
                    mBaseNativeAd = baseNativeAd;
                    // A cached ad with null or empty data falls through to a live request on the
                    // first engine.
                    if (mBaseNativeAd.getData() != null && mBaseNativeAd.getData().size() > 0) {
                        ContentValues cv = new ContentValues();
                        cv.put("type", "slot");

                        // A new bid request id is given to the cached ad so its req and fill
                        // records, both tagged type=slot, share one id.
                        JSONObject bidRequest = OpenRtbRequestBuilder.createBidRequest(LeoAdPlatform.getContext());
                        mBaseNativeAd.setReqId(bidRequest.optString("id"));
                        ReportRecord reqRecord = mHelper.getRecord(mBaseNativeAd.engineKey, mBaseNativeAd.mReqId, ReportAction.req, mSlot);
                        if (reqRecord != null) {
                            reqRecord.setBody(bidRequest);
                            reqRecord.fillValues(cv);
                            mHelper.enqueue(reqRecord);
                        }

                        ReportRecord fillRecord = mHelper.getRecord(mBaseNativeAd.engineKey, mBaseNativeAd.mReqId, ReportAction.fill, mSlot);
                        if (fillRecord != null) {
                            fillRecord.fillValues(cv);
                            mHelper.enqueue(fillRecord);
                        }
                        // Returning here skips doLoad, so no timeout is armed for a cache hit.
                        mLeoListener.onLeoAdLoadFinished(ERR_OK, mBaseNativeAd.getData(), "ok");
                        return;
                    }
                }
            }
            doLoad(baseEngine);
        }
    }

    /**
     * 外部的
     */
    public void registView(View view, Campaign campaign) {
        // The show count rises before registration; the preloaded ad's release() depends on this
        // count.
        if (mBaseNativeAd != null && view != null) {
            mBaseNativeAd.adShowCountIncre();
            mBaseNativeAd.registerView(view, campaign);
        }
    }

    /**
     * 外部的
     */
    public void destory() {
        // The order matters: the ad is released, then the pending timeout is cancelled before the
        // runnable reference is dropped.
        if (mBaseNativeAd != null) {
            mBaseNativeAd.release();
        }
        mBaseNativeAd = null;
        handler.removeCallbacks(timeOVerRunnable);
        timeOVerRunnable = null;
        engineListener = null;
        mLeoListener = null;
    }

    private void loadSequence() {
        // If config has no entries for the slot, the cached config is loaded once and the lookup
        // is tried again.
        List<AdSequenceEntry> adSequenceEntryList = LeoAdPlatform.getInstance().adConfig.getEntries(mSlot);
        if (adSequenceEntryList == null || adSequenceEntryList.size() <= 0) {
            Debug.d("AD_LOG_PL", "读取之前的广告源");
            ConfigLoader.getInstance(LeoAdPlatform.getContext()).loadFromCache();
            adSequenceEntryList = LeoAdPlatform.getInstance().adConfig.getEntries(mSlot);
        }

        // Entries keyed admob are skipped, and keys with no engine give null and are dropped. Each
        // engine gets the entry's maxWait and its name as placement id. For example, entries
        // facebook, admob, max give the queue facebook engine, then max engine.
        if (adSequenceEntryList != null && adSequenceEntryList.size() > 0) {
            engines.clear();

            for (AdSequenceEntry sequenceEntry : adSequenceEntryList) {
                if (sequenceEntry.key.equals("admob")) {
                    continue;
                }
                BaseEngine engine = BaseEngine.instanceEngine(sequenceEntry.key);
                if (null != engine) {
                    engine.maxWait = sequenceEntry.maxWait;
                    engine.placementId = sequenceEntry.name;
                    engines.add(engine);
                }
            }
            // The cache manager gets the full entry list, admob entries included.
            preloadManager.updateSourceList(mSlot, adSequenceEntryList);
        } else {
            Debug.d("AD_LOG_PL", "广告位 slot :" + mSlot + " 没有配置广告源");
        }
    }
}

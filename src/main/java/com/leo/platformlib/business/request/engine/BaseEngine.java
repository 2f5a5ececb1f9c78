/*
 * Base type for ad-source engines, plus a factory that maps a config key to an engine subclass. Ad
 * sets maxWait and placementId on each engine and calls the three-argument loadAd, which returns
 * the ad object to track. Here that loadAd returns null and the other methods do little, so each
 * engine subclass supplies the real behaviour.
 */
package com.leo.platformlib.business.request.engine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.leo.platformlib.business.request.Campaign;
import com.leo.platformlib.entity.AdTypeObject;

public class BaseEngine {

    /**
     * Negative failure codes, kept apart from Ad.ERR_OK, which is 0.
     */
    public static final int ERR_PARAMS_NULL = -1000;
    public static final int ERR_FAIL = -1001;
    public static final int ERR_RESULT_NULL = -1002;
    public static final int ERR_UNITID_NULL = -1003;
    public static final int ERR_TIME_OUT = -1004;

    protected String engineKey;
    protected String placementId;
    protected long maxWait; // 这里的单位设置的时候，单位是ms 毫秒
    protected Campaign mCampaign;
    /**
     * Both flags are cleared by the context-based loadAd, so a subclass that calls super starts
     * each request with fresh state.
     */
    protected boolean alreadyTimeout = false;
    protected boolean adLoadComplated = false;
    public static final String MAP_KEY_ENGINE = "engine";
    protected String MAP_KEY_TYPE = "type";
    protected String MAP_KEY_SOURCE = "source";
    public static final String MAP_KEY_TOKEN = "token";
    protected String MAP_ACTION_REQUEST = "request";
    protected String MAP_ACTION_IMP = "imp";
    protected String MAP_ACTION_CLICK = "click";

    public BaseEngine(String key) {
        this.engineKey = key;
    }

    public void loadAd(Context context, String slot, LeoListener leoListener) {
        alreadyTimeout = false;
        adLoadComplated = false;
    }

    public void registerView(View adLayout) {}

    public void registerView(View adLayout, Campaign campaign) {
        // The campaign is stored before delegating, so an overriding one-argument registerView can
        // read mCampaign.
        mCampaign = campaign;
        registerView(adLayout);
    }

    public void releaseAD(String slot) {}

    /**
     * 如果发生数据继承包装，就覆写这个方法，返回一个最准确的BaseNativeAd
     */
    public BaseNativeAd loadAd(String slot, AdTypeObject adTypeObject, EngineListener engineListener) {
        // With this default, Ad.doLoad gets a null ad but still arms the timeout for the engine.
        return null;
    }

    public static BaseEngine instanceEngine(String key) {
        BaseEngine baseEngine = null;
        // A null or empty key, an unknown key and admob all return null; Ad drops null engines
        // from its queue.
        if (!TextUtils.isEmpty(key)) {
            if (key.equals("facebook")) {
                baseEngine = new FacebookEngine();
            } else if (key.equals("admob")) {
                // no engine is created for admob
            } else if (key.equals("obrivio")) {
                baseEngine = new ObrivioEngine();
            } else if (key.equals("max")) {
                baseEngine = new MaxAdEngine();
            }
        }
        return baseEngine;
    }
}

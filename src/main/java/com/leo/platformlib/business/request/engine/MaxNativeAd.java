/*
 * Wraps a LeoAdNative controller for one slot with engine key "max". The constructor builds the
 * controller against MaxAdEngine.bidUrl using the request type, any non-zero width and height, and
 * the channel code. loadAd resets the notify flag and posts a MaxNativeAdLoader to the main
 * thread. The SDK then calls this AdListener: a load turns the NativeCampaign fields into a
 * Campaign list and reports onAdLoaded, an error reports onAdFailed("max"), and a click reports
 * onAdClicked. release drops both the controller and the EngineListener.
 */
package com.leo.platformlib.business.request.engine;

import android.content.Context;
import android.view.View;

import com.leo.leoadlib.AdListener;
import com.leo.leoadlib.LeoAdFactory;
import com.leo.leoadlib.LeoAdNative;
import com.leo.leoadlib.model.NativeCampaign;
import com.leo.platformlib.LeoAdPlatform;
import com.leo.platformlib.business.request.Campaign;
import com.leo.platformlib.business.source.ChannelInfo;
import com.leo.platformlib.entity.AdTypeObject;
import com.leo.platformlib.tools.Debug;
import com.leo.platformlib.tools.ThreadUtils;

import java.util.List;

public class MaxNativeAd extends BaseNativeAd implements AdListener {

    private static final String TAG = "STONE_AD_DEBUG";
    LeoAdNative mNativeAd;
    private final Context mContext;
    /**
     * Guarded by this object's lock. The first onAdLoadError after a loadAd sets it, so later
     * errors are dropped; only onAdLoadError reads it.
     */
    private boolean mAlreadyNotifyUser;
    private static final int MSG_NATIVE_AD_LOAD_OK = 1;
    private static final int MSG_NATIVE_AD_LOAD_FAIL = 2;
    private static final int MSG_NATIVE_AD_CLICK = 3;
    private EngineListener mEngineListener;

    public MaxNativeAd(String slot, String placementId, AdTypeObject typeObject) {

        mContext = LeoAdPlatform.getContext();
        mSlot = slot;
        int requestAdType = typeObject.getRequestAdType(typeObject);
        mNativeAd = LeoAdFactory.newNativeController(mContext, MaxAdEngine.bidUrl, placementId, requestAdType);
        // A size of 0 is skipped, which leaves the controller's own width or height unchanged.
        if (typeObject.getWidthSize() != 0) {
            mNativeAd.setAdLayoutWidthSize(typeObject.getWidthSize());
        }
        if (typeObject.getHeightSize() != 0) {
            mNativeAd.setAdLayoutHeightSize(typeObject.getHeightSize());
        }

        mNativeAd.setChannelCode(ChannelInfo.getChannel());
        engineKey = "max";
        Debug.d("AD_LOG_PL", "实际的广告申请 max slot 号为： " + placementId);

    }

    @Override
    public void loadAd() {

        Debug.d(TAG, "MaxNativeAd: loadAd() called");
        synchronized (this) {
            mAlreadyNotifyUser = false;
        }
        // The load runs later on the main thread through MaxNativeAdLoader, so loadAd returns
        // before any callback arrives.
        ThreadUtils.postToMain(new MaxNativeAdLoader(this));

    }

    @Override
    public void abort() {

    }

    @Override
    public void setEngineListener(EngineListener engineListener) {
        mEngineListener = engineListener;
    }

    @Override
    public void release() {
        Debug.d("AD_LOG_PL", "MaxEngine abandon");
        mNativeAd = null;
        // A late load result must not reach the Ad's listener.
        mEngineListener = null;
    }

    /**
     * Stays null until onAdLoaded, so getData returns null before a successful load.
     */
    private List<Campaign> campaignList;

    @Override
    public List<Campaign> getData() {
        return campaignList;
    }

    @Override
    protected boolean readyToShow() {
        return false;
    }

    @Override
    public void registerView(View view, Campaign campaign) {
        // After release mNativeAd is null, so nothing is registered.
        if ((view != null) && (mNativeAd != null)) {
            mNativeAd.registerView(view);
        }
    }

    @Override
    public void onAdLoadError(int errorCode, String errMsg) {
        synchronized (this) {
            if (mAlreadyNotifyUser) {
                return;
            }
            mAlreadyNotifyUser = true;
        }


        Debug.e("AD_LOG_PL", "MaxNativeAd errorCode: " + errorCode + " errMsg: " + errMsg);
        if (mEngineListener != null) {
            // "max" matches this ad's engine key, so AdEngineListener treats this as a failure of
            // the current engine.
            mEngineListener.onAdFailed("max");
        }
    }

    @Override
    public void onAdLoaded(com.leo.leoadlib.model.Campaign campaign) {

        Debug.d("AD_LOG_PL", "MaxNativeAd [" + mSlot + "] : onAdLoaded called");
        CampaignData data = new CampaignData();
        // A campaign that is not a NativeCampaign leaves every field of data at its default, but a
        // Campaign list is still built and reported as loaded.
        if (campaign instanceof NativeCampaign) {
            NativeCampaign mCampaign = (NativeCampaign) campaign;
            data.title = mCampaign.getTitle();
            data.description = mCampaign.getDescription();
            data.cta = mCampaign.getCta();
            data.iconUrl = mCampaign.getIconUrl();
            data.imageUrl = mCampaign.getPreviewUrl();
        }


        // An exception while logging is swallowed, so the list is still built and the load is
        // still reported.
        try {
            Debug.i("AD_LOG_PL", "onAdLoaded [" + mSlot + "] title: " + data.getTitle());
            Debug.i("AD_LOG_PL", "onAdLoaded [" + mSlot + "] CTA: " + data.getCta());
            Debug.i("AD_LOG_PL", "onAdLoaded [" + mSlot + "] description: " + data.getDescription());
            Debug.i("AD_LOG_PL", "onAdLoaded [" + mSlot + "] imageURL: " + data.getImageUrl());
            Debug.i("AD_LOG_PL", "onAdLoaded [" + mSlot + "] iconURL: " + data.getIconUrl());
        } catch (Exception e) {

        }


        campaignList = Campaign.fromMaxSDK(data);

        if (mEngineListener != null) {
            mEngineListener.onAdLoaded();
        }
    }

    @Override
    public void onAdClick(com.leo.leoadlib.model.Campaign campaign) {

        if (mEngineListener != null) {
            mEngineListener.onAdClicked(null, mSlot);
        }
    }
}

/*
 * Wraps one Facebook native ad for a slot as a BaseNativeAd with engine key "facebook". loadAd
 * makes this object the SDK ad's listener and enqueues a "req" report whose request id comes from
 * a bid request built by OpenRtbRequestBuilder. The SDK callbacks then build the Campaign list,
 * enqueue fill, impression and click reports under that same id, and forward each result to the
 * EngineListener. The mAlreadyNotifyUser flag, which each loadAd resets, lets only the first load
 * or error callback be handled. destroyPrevious and release tear down the SDK ad that is held.
 */
package com.leo.platformlib.business.request.engine;

import android.content.Context;
import android.view.View;

import com.leo.platformlib.LeoAdPlatform;
import com.leo.platformlib.business.request.Campaign;
import com.leo.platformlib.business.request.report.ReportAction;
import com.leo.platformlib.business.request.report.ReportRecord;
import com.leo.platformlib.tools.Debug;
import com.leo.platformlib.tools.OpenRtbRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FBNativeAd extends BaseNativeAd implements com.facebook.ads.AdListener {

    private final Context mContext;
    private com.facebook.ads.NativeAd mNativeAd;
    private static final String TAG = "FACEBOOK_AD_DEBUG";
    /**
     * Guarded by this object's lock; becomes true once onError or onAdLoaded has run for the
     * current load, so the later of the two is dropped.
     */
    private boolean mAlreadyNotifyUser;
    /**
     * Read only by registerView, as a fallback when mNativeAd is null.
     */
    private List<com.facebook.ads.NativeAd> mNativeAds;

    public FBNativeAd(String slot, String placementId) {

        mNativeAds = new ArrayList<com.facebook.ads.NativeAd>();
        mContext = LeoAdPlatform.getContext();
        mSlot = slot;
        Debug.d("AD_LOG_PL", "实际的广告申请 facebook placementId 号为： " + placementId);
        engineKey = "facebook";
        // The SDK ad is created in the constructor with the platform Context; loadAd does nothing
        // once it is null, for example after release.
        mNativeAd = new com.facebook.ads.NativeAd(mContext, placementId);
    }

    @Override
    public void loadAd() {
        if (mNativeAd != null) {
            Debug.d(TAG, "FBNativeAd: loadAd() called");
            // The flag is reset under the same lock the callbacks use, so the result of a new load
            // can be reported again.
            synchronized (this) {
                mAlreadyNotifyUser = false;
            }
            try {
                mNativeAd.setAdListener(this);
                mNativeAd.a();
                JSONObject bidRequest = OpenRtbRequestBuilder.createBidRequest(LeoAdPlatform.getContext());
                // mReqId links this request to the fill, impression and click reports that are
                // enqueued later.
                setReqId(bidRequest.optString("id"));
                ReportRecord reportRecord = mHelper.getRecord(engineKey, mReqId, ReportAction.req, mSlot);
                // getRecord can return null, and in that case no report is sent.
                if (reportRecord != null) {
                    reportRecord.setBody(bidRequest);
                    mHelper.enqueue(reportRecord);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void abort() {

    }

    /**
     * Detaches this listener and clears mNativeAd, so afterwards readyToShow returns false and
     * loadAd does nothing.
     */
    public void destroyPrevious() {
        if (mNativeAd != null) {
            Debug.v(TAG, "FBNativeAd: new Ad arrived, destory old one");
            mNativeAd.r();
            mNativeAd.setAdListener(null);
            mNativeAd.b();
            mNativeAd = null;
        }
    }

    @Override
    public void release() {
        Debug.d("AD_LOG_PL", "facebook engine abandon");
        if (mNativeAd != null) {
            destroyPrevious();
        }
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
        synchronized (this) {
            if (mAlreadyNotifyUser) {
                return;
            }
            mAlreadyNotifyUser = true;
        }
        com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) ad;
        // The listener is removed from the failed ad before the failure is reported under
        // "facebook", the key AdEngineListener compares with its current engine's key.
        if (nativeAd != null) {
            nativeAd.setAdListener(null);
            nativeAd.b();
            if (mEngineListener != null) {
                mEngineListener.onAdFailed("facebook");
            }
        }
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        synchronized (this) {
            if (mAlreadyNotifyUser) {
                return;
            }
            mAlreadyNotifyUser = true;
        }
        com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) ad;
        Debug.d(TAG, "FBNativeAd[" + nativeAd.l() + "]: onAdLoaded() called");
        // The loaded ad may be the same object as mNativeAd, so only a different previous ad is
        // destroyed; this listener is set again after the new ad is stored.
        if (nativeAd != mNativeAd) {
            destroyPrevious();
        }
        mNativeAd = nativeAd;
        mNativeAd.setAdListener(this);
        CampaignData data = new CampaignData();
        data.title = mNativeAd.f();
        data.cta = mNativeAd.i();
        data.description = mNativeAd.g();
        data.iconUrl = mNativeAd.d().a();
        data.imageUrl = mNativeAd.e().a();
        // campaignList holds the Campaigns built from the SDK ad's text and image URLs, and
        // getData returns this list.
        campaignList = Campaign.fromFbSdk(data);
        ReportRecord reportRecord = mHelper.getRecord(engineKey, mReqId, ReportAction.fill, mSlot);
        if (reportRecord != null) {
            mHelper.enqueue(reportRecord);
        }
        if (mEngineListener != null) {
            mEngineListener.onAdLoaded();
        }
    }

    @Override
    public List<Campaign> getData() {
        return campaignList;
    }

    @Override
    public boolean readyToShow() {
        // Returns false when no SDK ad is held; otherwise the SDK ad gives the answer.
        return (mNativeAd == null ? false : mNativeAd.c());
    }

    @Override
    public void registerView(View view, Campaign campaign) {
        // The impression report is enqueued on every call, even when view is null and nothing gets
        // registered.
        ReportRecord reportRecord = mHelper.getRecord(engineKey, mReqId, ReportAction.imp, mSlot);
        if (reportRecord != null) {
            mHelper.enqueue(reportRecord);
        }
        if (view != null) {
            if (mNativeAd != null) {
                mNativeAd.registerViewForInteraction(view);
            } else {
                if (null != mNativeAds && mNativeAds.size() > 0) {
                    mNativeAds.get(0).registerViewForInteraction(view);
                }
            }
        }
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
        if (mEngineListener != null) {
            // A click is forwarded with a null campaign and with the slot as the position.
            mEngineListener.onAdClicked(null, mSlot);
        }
        ReportRecord reportRecord = mHelper.getRecord(engineKey, mReqId, ReportAction.click, mSlot);
        if (reportRecord != null) {
            mHelper.enqueue(reportRecord);
        }
    }

    @Override
    public void setEngineListener(EngineListener engineListener) {
        this.mEngineListener = engineListener;
    }

}

/*
 * Runs one direct Obrivio request and passes the result to the Ad through its engine listener.
 * loadAd() builds a bid request for its id, starts the SDK load with this object as callback and
 * reports req. The SDK then calls onAdLoadFinish, which reports fill, converts the SDK ads into
 * campaigns and signals loaded or failed, or calls onAdError, which signals failure. registerView
 * and onAdClicked report imp and click under the same request id. The held SDK ad is cleaned when
 * a new result replaces it, on error and on release.
 */
package com.leo.platformlib.business.request.engine;

import android.view.View;

import com.obrivio.AdError;
import com.obrivio.BatAdBuild;
import com.obrivio.BatAdType;
import com.obrivio.BatNativeAd;
import com.obrivio.ObrivioLib;
import com.obrivio.IAdListener;
import com.leo.platformlib.LeoAdPlatform;
import com.leo.platformlib.business.request.Campaign;
import com.leo.platformlib.business.request.report.ReportAction;
import com.leo.platformlib.business.request.report.ReportRecord;
import com.leo.platformlib.entity.AdTypeObject;
import com.leo.platformlib.tools.Debug;
import com.leo.platformlib.tools.OpenRtbRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A Obrivio ad for a direct, non-cached request. It reports req, fill, imp and click for each
 * request id.
 */
public class ObrivioNativeAd extends BaseNativeAd implements IAdListener {

    /**
     * The latest SDK result; it stays null until the first result and again after an error or
     * release.
     */
    private BatNativeAd mNativeAd;
    private AdTypeObject adTypeObject;
    private String placementId;

    /**
     * Loading does not start here. setEngineListener must be called before results arrive, or they
     * are dropped.
     */
    public ObrivioNativeAd(String slot, String placementId, AdTypeObject adTypeObject) {
        this.mSlot = slot;
        this.adTypeObject = adTypeObject;
        this.placementId = placementId;
        Debug.d("AD_LOG_PL", "实际的广告申请 obrivio placementId 号为： " + placementId);
        this.engineKey = "obrivio";
    }

    @Override
    public void loadAd() {
        // The bid request is built first so its id becomes mReqId before any report record is
        // created; the req record carries the full JSON body.
        JSONObject json = OpenRtbRequestBuilder.createBidRequest(LeoAdPlatform.getContext());
        setReqId(json.optString("id"));
        // The ad count comes from the request type, and the 320x200 creative size matches the size
        // paraseData reads back.
        ObrivioLib.load(new BatAdBuild.Builder(LeoAdPlatform.getContext(), placementId, paraseObrivioAdType(), this)
                .setAdsNum(adTypeObject.getAdNum()).setCreatives("320x200").build());
        ReportRecord requsetRecord = mHelper.getRecord(engineKey, mReqId, ReportAction.req, mSlot);
        if (requsetRecord != null) {
            requsetRecord.setBody(json);
            mHelper.enqueue(requsetRecord);
        }
    }

    @Override
    public void release() {
        destroyPrevious();
        // A released ad may still get a late SDK result; it must not reach the Ad's listener.
        mEngineListener = null;
    }

    @Override
    public List<Campaign> getData() {
        return campaignList;
    }

    @Override
    public void abort() {

    }

    @Override
    public void setEngineListener(EngineListener engineListener) {
        this.mEngineListener = engineListener;
    }

    @Override
    protected boolean readyToShow() {
        // True only while an SDK result is held and the SDK says it is loaded.
        return mNativeAd == null ? false : mNativeAd.isAdLoaded();
    }

    @Override
    public void registerView(View v, Campaign campaign) {
        if (v != null) {
            // An impression is recorded for any non-null view, even if no SDK ad matches the
            // campaign.
            ReportRecord records = mHelper.getRecord(engineKey, mReqId, ReportAction.imp, mSlot);
            if (records != null) {
                mHelper.enqueue(records);
            }

            com.obrivio.Ad ad;
            if (mNativeAd != null && mNativeAd.getAds().size() > 0) {
                boolean isTarget = false;
                ad = null;
                // Linear search by campaign id, and only a match is bound to the view. With SDK
                // ads of ids a and b and campaign b, the second ad is registered.
                for (int index = 0; index < mNativeAd.getAds().size(); index++) {
                    ad = mNativeAd.getAds().get(index);
                    if (ad.getCampId().equals(campaign.getCampaignId())) {
                        isTarget = true;
                        break;
                    }
                }
                if (isTarget) {
                    mNativeAd.registerView(v, ad);
                }
            }
        }
    }

    @Override
    public void onAdLoadFinish(Object o) {
        Debug.d("AD_LOG_PL", "obrivio native_finish");
        // A null result is dropped without telling the listener.
        if (null == o) {
            return;
        }
        if (o instanceof BatNativeAd) {
            // A previous native ad is cleaned before the new one replaces it, so only one Obrivio
            // object is held at a time.
            destroyPrevious();
            mNativeAd = (BatNativeAd) o;
            ReportRecord fillRecord = mHelper.getRecord(engineKey, mReqId, ReportAction.fill, mSlot);
            if (fillRecord != null) {
                mHelper.enqueue(fillRecord);
            }
            // A result with zero ads reports fill, then fails through the engine listener.
            paraseData();
        }
    }

    @Override
    public void onAdError(AdError adError) {
        Debug.d("AD_LOG_PL", "obrivio onAdError:" + adError.getMsg());
        // The held ad is cleaned before failure is reported, so a later getData may still return
        // campaigns from an earlier success.
        destroyPrevious();
        if (mEngineListener != null) {
            mEngineListener.onAdFailed("obrivio");
        }
    }

    @Override
    public void onAdShowed() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdClicked() {
        // The click is recorded before the listener is told, and the listener gets a null first
        // argument.
        ReportRecord clickRecord = mHelper.getRecord(engineKey, mReqId, ReportAction.click, mSlot);
        if (clickRecord != null) {
            mHelper.enqueue(clickRecord);
        }
        if (mEngineListener != null) {
            mEngineListener.onAdClicked(null, mSlot);
        }
    }

    /**
     * Maps the request type to an SDK type: 1 is banner, 2 is interstitial, 5 is native, any other
     * value is -1, and a null request type means native. For example, 2 gives INTERSTITIAL and 3
     * gives -1.
     */
    private int paraseObrivioAdType() {
        int rtnType = -1;
        if (null != adTypeObject) {
            int adType = adTypeObject.getRequestAdType(adTypeObject);
            switch (adType) {
                case 1:
                    // banner
                    rtnType = BatAdType.Banner.NORMAL.getType();
                    break;
                case 2:
                    // interstitial
                    rtnType = BatAdType.INTERSTITIAL.getType();
                    break;
                case 5:
                    // native
                    rtnType = BatAdType.NATIVE.getType();
                    break;
                default:
                    break;
            }
        } else {
            rtnType = BatAdType.NATIVE.getType();
        }
        return rtnType;
    }

    private void paraseData() {
        // Each SDK ad becomes a CampaignData with its first 320x200 creative, if any. The list is
        // converted into campaignList, which getData() returns.
        int count = mNativeAd.getAds().size();
        if (count > 0) {
            List<CampaignData> dataList = new ArrayList<>();
            com.obrivio.Ad ad;
            for (int i = 0; i < count; i++) {
                ad = mNativeAd.getAds().get(i);
                CampaignData campaignData = new CampaignData();
                campaignData.name = ad.getName();
                campaignData.description = ad.getDescription();
                campaignData.icon = ad.getIcon();
                List<String> creativeList = ad.getCreatives("320x200");
                if (null != creativeList && creativeList.size() > 0) {
                    campaignData.creative = creativeList.get(0);
                }
                campaignData.installs = ad.getInstalls();
                campaignData.size = ad.getSize();
                campaignData.rate = ad.getRate();
                campaignData.storeRating = ad.getStoreRating();
                campaignData.campId = ad.getCampId();
                dataList.add(campaignData);
            }
            campaignList = Campaign.fromObrivioSdk(dataList);
            if (mEngineListener != null) {
                mEngineListener.onAdLoaded();
            }
        } else if (mEngineListener != null) {
            mEngineListener.onAdFailed("obrivio");
        }
    }

    /**
     * Calling this with nothing held does nothing, so it is safe to repeat from error, release and
     * new results.
     */
    public void destroyPrevious() {
        if (mNativeAd != null) {
            Debug.d("AD_LOG_PL", "ObrivioNativeAd: new Ad arrived, destory old one");
            mNativeAd.clean();
            mNativeAd = null;
        }
    }
}

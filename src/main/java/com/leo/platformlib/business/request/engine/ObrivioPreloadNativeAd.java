/*
 * Loads one Obrivio ad ahead of time for the cache and reports the outcome to a PreloadCallback.
 * No req or fill is reported here; when Ad.load takes this object from the cache, it sets the
 * request id and reports them itself. After that, Ad.load sets the engine listener for clicks, and
 * imp and click records are tagged type=slot. release() keeps the SDK ad until it has been shown
 * MAX_SHOW_COUNT times, so one preloaded object can serve several requests.
 */
package com.leo.platformlib.business.request.engine;

import android.content.ContentValues;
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

import java.util.ArrayList;
import java.util.List;

/**
 * A single Obrivio ad loaded ahead of time for the cache. It completes through PreloadCallback
 * rather than the engine listener.
 */
public class ObrivioPreloadNativeAd extends BaseNativeAd implements IAdListener {

    private BatNativeAd mNativeAd;
    private String mPlacementId;
    /**
     * Must be set before loadAd(), or the load outcome goes nowhere.
     */
    private PreloadCallback mPreloadListener;
    private AdTypeObject adTypeObject;

    public ObrivioPreloadNativeAd(String slot, String placementId, AdTypeObject adTypeObject) {
        this.mSlot = slot;
        this.mPlacementId = placementId;
        this.adTypeObject = adTypeObject;
        this.engineKey = "obrivio";
        Debug.d("AD_LOG_PL", "实际的广告申请 obrivio placementId 号为： " + mPlacementId);
    }

    @Override
    public void loadAd() {
        // Exactly one ad is requested, and no bid request or req record is made at preload time.
        ObrivioLib.load(new BatAdBuild.Builder(LeoAdPlatform.getContext(), mPlacementId, paraseObrivioAdType(), this)
                .setAdsNum(1).setCreatives("320x200").build());
    }

    /**
     * Uses the same type mapping as ObrivioNativeAd: 1 is banner, 2 interstitial, 5 native,
     * anything else -1, and a null adTypeObject means native.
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

    @Override
    public void release() {
        // Release is deferred until the show count reaches 10, and Ad.registView raises it on each
        // show. After 9 shows this returns; at 10 the SDK ad is cleaned and the listener dropped.
        if (getAdShowCount() < MAX_SHOW_COUNT) {
            return;
        }
        if (null != mNativeAd) {
            mNativeAd.clean();
            mNativeAd = null;
            mEngineListener = null;
        }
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
        // Always false; isNativeOkey() is the check for whether an SDK result is held.
        return false;
    }

    @Override
    public void registerView(View v, Campaign campaign) {
        if (mNativeAd != null) {
            // The first SDK ad is bound whatever campaign is passed, which fits the single-ad
            // request.
            mNativeAd.registerView(v, mNativeAd.getAds().get(0));
        }
        // mReqId stays empty unless setReqId was called, as Ad.load does when it takes this ad
        // from the cache.
        ReportRecord imp = mHelper.getRecord(engineKey, mReqId, ReportAction.imp, mSlot);
        if (imp != null) {
            ContentValues cv = new ContentValues();
            cv.put("type", "slot");
            imp.fillValues(cv);
            mHelper.enqueue(imp);
        }
    }

    @Override
    public void onAdLoadFinish(Object o) {
        Debug.d("AD_LOG_PL", "obrivio preload success");
        if (null == o) {
            return;
        }
        if (o instanceof BatNativeAd) {
            // Any previously held result is replaced here without being cleaned first.
            mNativeAd = (BatNativeAd) o;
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
                    // Reads back the same 320x200 size that loadAd requested.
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

                // onComplete fires only when at least one ad arrived; a zero-ad result fails.
                if (null != mPreloadListener) {
                    mPreloadListener.onComplete();
                }
            } else if (null != mPreloadListener) {
                mPreloadListener.onFailed("no ads");
            }
        }
    }

    @Override
    public void onAdError(AdError adError) {
        Debug.d("AD_LOG_PL1", "obrivio preload error, ErrorMsg " + adError.getMsg());
        // The SDK error message is passed through unchanged as the failure reason.
        if (null != mPreloadListener) {
            mPreloadListener.onFailed(adError.getMsg());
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
        // The listener is told before the click record is queued, and it gets a null first
        // argument.
        if (mEngineListener != null) {
            mEngineListener.onAdClicked(null, mSlot);
        }
        ReportRecord click = mHelper.getRecord(engineKey, mReqId, ReportAction.click, mSlot);
        if (click != null) {
            ContentValues cv = new ContentValues();
            cv.put("type", "slot");
            click.fillValues(cv);
            mHelper.enqueue(click);
        }
    }

    public void setPreloadListener(PreloadCallback preloadListener) {
        this.mPreloadListener = preloadListener;
    }

    /**
     * True from the first SDK result until a release after enough shows cleans it.
     */
    public boolean isNativeOkey() {
        return mNativeAd != null ? true : false;
    }

}

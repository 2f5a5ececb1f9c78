/*
 * Adapts a Facebook native ad that was loaded elsewhere into a BaseNativeAd for preloaded slots.
 * setNativeAd must be called first: it stores the ad and slot, sets the engine key, and subscribes
 * this object to the SDK callbacks, of which only clicks are acted on. getData builds the Campaign
 * list lazily. Impression and click reports carry the value "type"="slot". release tears the SDK
 * ad down only after it has been shown MAX_SHOW_COUNT times.
 */
package com.leo.platformlib.business.request.engine;

import android.content.ContentValues;
import android.view.View;

import com.leo.platformlib.business.request.Campaign;
import com.leo.platformlib.business.request.report.ReportAction;
import com.leo.platformlib.business.request.report.ReportRecord;

import java.util.List;

public class FBPreloadNativeAd extends BaseNativeAd implements com.facebook.ads.AdListener {

    /**
     * Cached result of getData; it stays null until a call finds an SDK ad.
     */
    List<Campaign> campaignList ;
    private com.facebook.ads.NativeAd mNativeAd;
    /**
     * Set by setEngineListener and cleared by release; it receives click events.
     */
    private EngineListener mEngineListener;

    /**
     * 给预加载native 设置fb 广告
     */
    public void setNativeAd(com.facebook.ads.NativeAd fbnative,String slotId){
        mNativeAd = fbnative;
        mSlot = slotId;
        mNativeAd.setAdListener(this);
        engineKey = "facebook";
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void abort() {

    }

    @Override
    public void release() {
        // A release before the show count reaches MAX_SHOW_COUNT keeps the ad and its listener, so
        // the same preloaded ad can be shown again.
        if (getAdShowCount() >= MAX_SHOW_COUNT) {
            if (mNativeAd != null) {
                mNativeAd.setAdListener(null);
                mNativeAd.r();
                mNativeAd.b();
            }
            mEngineListener = null;
        }
    }

    public boolean isNativeOkey(){
        return mNativeAd != null;
    }

    @Override
    public List<Campaign> getData() {
        if (mNativeAd != null) {
            // The list is built once, and later calls return the same list.
            if(null==campaignList) {
                CampaignData data = new CampaignData();
                data.title = mNativeAd.f();
                data.cta = mNativeAd.i();
                data.description = mNativeAd.g();
                data.iconUrl = mNativeAd.d().a();
                data.imageUrl = mNativeAd.e().a();
                campaignList = Campaign.fromFbSdk(data);
            }
        }
        return campaignList;

    }

    @Override
    public void setEngineListener(EngineListener engineListener) {
        mEngineListener = engineListener;
    }

    @Override
    protected boolean readyToShow() {
        // Always false for this preloaded wrapper.
        return false;
    }

    @Override
    public void registerView(View view, Campaign campaign) {
        if (null != mNativeAd) {
            mNativeAd.registerViewForInteraction(view);
        }


        ReportRecord reportRecord = mHelper.getRecord(engineKey,mReqId,ReportAction.imp,mSlot);
        if(reportRecord != null){
            ContentValues contentValues = new ContentValues();
            contentValues.put("type","slot"); //标识预加载广告fb 的 imp
            reportRecord.fillValues(contentValues);
            mHelper.enqueue(reportRecord);
        }
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {

    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
        // A click is forwarded with a null campaign and the slot, then a click report marked as a
        // preload is enqueued.
        if(mEngineListener != null){
            mEngineListener.onAdClicked(null,mSlot);
        }
        ReportRecord reportRecord = mHelper.getRecord(engineKey,mReqId,ReportAction.click,mSlot);
        if(reportRecord != null){
            ContentValues contentValues = new ContentValues();
            contentValues.put("type","slot");
            reportRecord.fillValues(contentValues);
            mHelper.enqueue(reportRecord);
        }
    }
}

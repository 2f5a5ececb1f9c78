/*
 * Preloads one Max ad for a slot through a LeoAdNative controller set up the same way as in
 * MaxNativeAd, and reports the outcome to a PreloadCallback instead of an EngineListener. loadAd
 * posts a MaxPreloadNativeAdLoader to the main thread. onAdLoaded builds the Campaign list and
 * calls onComplete, onAdLoadError calls onFailed with the SDK message, and clicks go to the
 * EngineListener. release frees the controller and callback only after the ad has been shown
 * MAX_SHOW_COUNT times.
 */
package com.leo.platformlib.business.request.engine;

import android.content.Context;
import android.view.View;

import com.leo.leoadlib.AdListener;
import com.leo.leoadlib.LeoAdFactory;
import com.leo.leoadlib.LeoAdNative;
import com.leo.leoadlib.model.Campaign;
import com.leo.leoadlib.model.NativeCampaign;
import com.leo.platformlib.LeoAdPlatform;
import com.leo.platformlib.business.source.ChannelInfo;
import com.leo.platformlib.entity.AdTypeObject;
import com.leo.platformlib.tools.Debug;
import com.leo.platformlib.tools.ThreadUtils;

import java.util.List;

public class MaxPreloadNativeAd extends BaseNativeAd implements AdListener{

	private String mPlacementId;
	/**
	 * Set through setPreloadListener before loading; it receives onComplete or onFailed and is
	 * cleared by release.
	 */
	private PreloadCallback mPreloadListener;
	LeoAdNative mNativeAd;

	private final Context mContext;

	public MaxPreloadNativeAd(String slot, String placementId,AdTypeObject typeObject) {
		mSlot = slot;
		mPlacementId = placementId;
		mContext = LeoAdPlatform.getContext();


		int requestAdType = typeObject.getRequestAdType(typeObject);
		mNativeAd = LeoAdFactory.newNativeController(mContext,MaxAdEngine.bidUrl, mPlacementId, requestAdType);
		if(typeObject.getWidthSize() != 0){
			mNativeAd.setAdLayoutWidthSize(typeObject.getWidthSize());
		}
		if(typeObject.getHeightSize() != 0){
			mNativeAd.setAdLayoutHeightSize(typeObject.getHeightSize());
		}

		mNativeAd.setChannelCode(ChannelInfo.getChannel());

		Debug.d("AD_LOG_PL1", "预加载实际的广告申请 max 号为："+mPlacementId+" thread name :"+Thread.currentThread().getName());
		engineKey = "max";
	}


	@Override
	public void onAdLoaded(Campaign campaign) {
		Debug.d("AD_LOG_PL1", "MaxPreloadNativeAd [" + mSlot + "] : onAdLoaded called");
		CampaignData data = new CampaignData();
		if (campaign instanceof NativeCampaign) {
			NativeCampaign mCampaign = (NativeCampaign) campaign;
			data.title = mCampaign.getTitle();
			data.description = mCampaign.getDescription();
			data.cta = mCampaign.getCta();
			data.iconUrl = mCampaign.getIconUrl();
			data.imageUrl = mCampaign.getPreviewUrl();
		}

		try {
			Debug.i("AD_LOG_PL1", "onAdLoaded [" + mSlot + "] title: " + data.getTitle());
		} catch (Exception e){
		}

		campaignList = com.leo.platformlib.business.request.Campaign.fromMaxSDK(data);

		// Without a callback the list is still kept in campaignList, but no one is told.
		if(null!=mPreloadListener){
			mPreloadListener.onComplete();
		}
	}

	@Override
	public void onAdLoadError(int errorCode, String errMsg) {
		Debug.d("AD_LOG_PL1","max preload error error Code "+errorCode+" ErrorMsg "+errMsg);

		// Every SDK error is passed to onFailed with its message; the error code only goes to the
		// log.
		if(null!=mPreloadListener){
			mPreloadListener.onFailed(errMsg);
		}
	}

	@Override
	public void onAdClick(Campaign campaign) {
		if (mEngineListener != null){
			mEngineListener.onAdClicked(null,mSlot);
		}
	}

	@Override
	public void loadAd() {
		synchronized (MaxPreloadNativeAd.class) {
			mAlreadyNotifyUser = false;
		}
		ThreadUtils.postToMain(new MaxPreloadNativeAdLoader(this));
	}

	private boolean mAlreadyNotifyUser;

	@Override
	public void abort() {

	}

	@Override
	public void setEngineListener(EngineListener engineListener) {
		this.mEngineListener = engineListener;
	}
	
	public void setPreloadListener(PreloadCallback listener) {
		mPreloadListener = listener;
	}

	@Override
	public void release() {
		// Below MAX_SHOW_COUNT shows the controller stays, so the cached ad can be shown again.
		if (getAdShowCount() >= MAX_SHOW_COUNT) {
			Debug.d("AD_LOG_PL1", "MaxPreloadNativeAd release");
			mNativeAd = null;
			mPreloadListener = null;
		}
	}

	@Override
	public List<com.leo.platformlib.business.request.Campaign> getData() {
		return campaignList;
	}

	@Override
	protected boolean readyToShow() {
		return false;
	}

	@Override
	public void registerView(View view, com.leo.platformlib.business.request.Campaign campaign) {
		if ((view != null) && (mNativeAd != null)) {
			mNativeAd.registerView(view);
		}
	}

	/**
	 * Returns false once release has freed the controller.
	 */
	public boolean isNativeOkey(){
		return mNativeAd != null;
	}
}

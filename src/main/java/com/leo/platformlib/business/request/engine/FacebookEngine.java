package com.leo.platformlib.business.request.engine;

import android.view.View;

import com.leo.platformlib.entity.AdTypeObject;

public class FacebookEngine extends BaseEngine {

	public FacebookEngine() {
		super("facebook");
	}

	@Override
	public void releaseAD(String slot) {

	}


	@Override
	public BaseNativeAd loadAd(String slot, AdTypeObject typeObject , EngineListener listener) {
		// Unlike ObrivioEngine, loadAd() runs at once on the calling thread. Exceptions are
		// printed and the ad is still returned.
		BaseNativeAd baseNativeAd = new FBNativeAd(slot, placementId);
		baseNativeAd.setEngineListener(listener);
		try {
			baseNativeAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseNativeAd;
	}

	@Override
	public void registerView(View itemView) {

	}
}

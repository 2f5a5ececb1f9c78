package com.obrivio.impl.interstitial;

import android.content.Context;
import android.content.Intent;

import com.obrivio.Ad;
import com.obrivio.AdError;
import com.obrivio.BatAdBuild;
import com.obrivio.BatAdListener;
import com.obrivio.ObriVioActivity;
import com.obrivio.IAdListener;
import com.obrivio.IInterstitialListener;
import com.obrivio.impl.NativeAdManager;
import com.obrivio.impl.ads.AdCategory;
import com.obrivio.impl.format.AdFormat;
import com.obrivio.impl.model.NativeAd;
import com.obrivio.impl.image.ImageLoadTask;
import com.obrivio.impl.preload.StateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one interstitial ad, downloads its images and reports loaded only after every download has
 * finished.
 */
public class InterstitialAdLoader implements BatAdListener, IInterstitialListener {
	private Context context;
	private String placementId;
	private NativeAdManager adLoader;
	IAdListener listener;
	boolean loaded;
	private boolean hasMaterial = false;
	private Ad ad;
	List<String> imageUrls;
	int finishedCount;
	int failedCount;
	private BatAdBuild adBuild;

	public InterstitialAdLoader(Context context) {
		this.context = context;
	}

	@Override
	public void load(BatAdBuild adBuild) {
		this.adBuild = adBuild;
		AdStateHolder.getInstance().adBuild = this.adBuild;
		// adLoader must first be set by setPlacementId or setNativeAd, otherwise this throws.
		adLoader.requestRealtime(AdCategory.INTERSTITIAL, adBuild, AdFormat.INTERSTITIALAD.value);
	}

	@Override
	public void show() {
		// show does nothing before load or after onClean, and until an ad has arrived and a
		// loader exists.
		if (null == adBuild || null == adBuild.mContext || ad == null || adLoader == null) {
			return;
		}
		AdStateHolder.getInstance().adLoader = adLoader;
		Intent intent = ObriVioActivity.getIntent(adBuild.mContext, InterstitialActivity2.class);
		intent.putExtra("obrivio_extra_ad", ad);
		intent.putExtra("placement_id", placementId);
		adBuild.mContext.startActivity(intent);
		listener.onAdShowed();
	}

	@Override
	public void onAdError(AdError error) {
		ad = null;
		listener.onAdError(error);
	}

	@Override
	public void onAdSuccess(List<Ad> ads) {

		// Only the first ad carrying interstitial creatives is used; the loop breaks after it.
		hasMaterial = false;
		if (null != ads && ads.size() > 0) {
			for (Ad ad : ads) {
				if (((NativeAd) ad).getCreativesFor(AdCategory.INTERSTITIAL) == null) {
					continue;
				}
				hasMaterial = true;
				if (ad instanceof Ad) {
					this.ad = ad;
					NativeAd na = (NativeAd) ad;
					// The icon url is counted once here even though it is also downloaded after
					// the creatives; the callback compares finishedCount with this list size.
					imageUrls = new ArrayList<String>();
					imageUrls.add(this.ad.getIcon());
					finishedCount = 0;
					failedCount = 0;

					/**
					 * Download the interstitial creatives, then the icon; every
					 * url is also collected in the image list
					 */
					if (na.getCreativesFor(AdCategory.INTERSTITIAL).size() > 0) {
						for (int j = 0; j < na.getCreativesFor(AdCategory.INTERSTITIAL).size(); j++) {

							imageUrls.add(na.getCreativesFor(AdCategory.INTERSTITIAL).get(j));
							new ImageLoadTask(context, na.getCreativesFor(AdCategory.INTERSTITIAL).get(j), callback,
									AdFormat.INTERSTITIALAD.value).execute();
						}
						new ImageLoadTask(context, this.ad.getIcon(), callback, AdFormat.INTERSTITIALAD.value).execute();
					}
				}
				break;
			}

			if (!hasMaterial) {
				// Reported when no returned ad has interstitial creatives.
				listener.onAdError(AdError.NO_MATERIAL);
			}

		} else {
			if (listener != null) {
				listener.onAdError(AdError.NO_OFFERS);
			}
		}
	}

	@Override
	public void onAdClick() {
		if (listener != null) {
			listener.onAdClicked();
		}

		if (adLoader != null) {
			adLoader.adClicked(ad);
		}
	}

	@Override
	public void onAdShow() {

	}

	@Override
	public void onAdFail() {

	}

	@Override
	public void setAdListener(IAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void setPlacementId(String placementId) {
		this.placementId = placementId;
		// Each call replaces the loader and registers this object as its listener.
		adLoader = new NativeAdManager(context, placementId);
		adLoader.setBatAdListener(this);
	}

	@Override
	public void setNativeAd() {
		adLoader = new NativeAdManager(context, null);
		adLoader.setBatAdListener(this);
	}

	@Override
	public boolean isAdLoaded() {
		return loaded;
	}

	/**
	 * 回收资源
	 */
	@Override
	public void onClean() {
		// Clears the shared holder too, so close clicks after cleanup notify nobody.
		if (imageUrls != null) {
			imageUrls.clear();
			imageUrls = null;
		}
		if (adBuild != null) {
			adBuild = null;
		}
		if (AdStateHolder.getInstance().adLoader != null) {
			AdStateHolder.getInstance().adLoader = null;
		}
		if (AdStateHolder.getInstance().adBuild != null) {
			AdStateHolder.getInstance().adBuild = null;
		}
	}

	/**
	 * 图片下载结果回调
	 */
	private StateListener callback = new AdLoadCallback(this);

}

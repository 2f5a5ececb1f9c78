package com.obrivio.impl.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.obrivio.Ad;
import com.obrivio.ObriVioActivity;
import com.obrivio.impl.BaseActivity;
import com.obrivio.impl.ads.AdHelper;
import com.obrivio.impl.model.NativeAd;
import com.obrivio.impl.model.RedirectRecord;
import com.obrivio.impl.preload.OfferPreloader;
import com.obrivio.impl.preload.OfferPreloader.OfferListener;
import com.obrivio.impl.view.TitleView;

/**
 * Full-screen overlay that preloads the offer of the ad it was started with and then sends the
 * user to the store.
 */
public class InterstitialActivity extends BaseActivity implements OfferListener {

	private Ad ad;

	public InterstitialActivity(Activity activity) {
		super(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// The ad travels as a parcelable extra under "obrivio_extra_ad"; without it the screen
			// closes at once.
			ad = activity.getIntent().getParcelableExtra("obrivio_extra_ad");
			if (ad == null) {
				activity.finish();
				return;
			}
			// The cast assumes every ad passed in is a NativeAd; any other type is caught below
			// and the activity finishes.
			NativeAd nativeAd = (NativeAd) ad;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			TitleView view = new TitleView(activity);
			RelativeLayout rl = new RelativeLayout(activity);
			rl.addView(view, params);
			// Opaque black at alpha 160 of 255 dims the screen behind the title view to about 63
			// percent.
			ColorDrawable dw = new ColorDrawable(0xFF000000);
			dw.setAlpha(160);
			rl.setBackgroundDrawable(dw);
			activity.setContentView(rl);
			RedirectRecord rd = new RedirectRecord(nativeAd.getCampId(), nativeAd.getPackageName(),
					nativeAd.clickUrl, nativeAd.expiredTime, nativeAd.errorDefClick);
			OfferPreloader.preloadOffer(activity, rd, this, true);
		} catch (Throwable e) {
			e.printStackTrace();
			activity.finish();
		}
	}

	@Override
	public final void onOfferReady(RedirectRecord rd) {
		// Finishes before redirecting so the overlay is not left on the back stack.
		activity.finish();
		AdHelper.redirectToStore(activity, rd);
	}

	/**
	 * Null context or ad is ignored, so no intent is started.
	 */
	public static void start(Context context, Ad ad) {
		if (context == null || ad == null) {
			return;
		}
		Intent intent = ObriVioActivity.getIntent(context, InterstitialActivity.class);
		intent.putExtra("obrivio_extra_ad", ad);
		context.startActivity(intent);
	}
}

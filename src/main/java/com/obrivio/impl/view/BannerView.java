/*
 * Shows one ad as a horizontal banner of icon, title, one-line description and Install button,
 * sized in pixels from the screen size. setPlacementId creates the NativeAdManager that load,
 * impressions and clicks all use. load starts an AdLoader tied to this view's handler, and
 * preloadIcon fetches the icon with imageListener as the callback. A layout builder for the
 * current orientation must run before populateAd, which fills the views and reports the impression
 * once per preloaded ad. Rotation rebuilds and refills the layout, and onClean drops the held
 * views, ad, listener and icon list.
 */
package com.obrivio.impl.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrivio.Ad;
import com.obrivio.AdUtil;
import com.obrivio.BatAdBuild;
import com.obrivio.IAdListener;
import com.obrivio.IBannerListener;
import com.obrivio.impl.NativeAdManager;
import com.obrivio.impl.ads.AdCategory;
import com.obrivio.impl.ads.AdHelper;
import com.obrivio.impl.format.AdFormat;
import com.obrivio.impl.image.ImageLoadTask;
import com.obrivio.impl.preload.StateListener;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends LinearLayout implements OnClickListener,
		IBannerListener {
	/**
	 * The ad on show; populateAd and the rotation rebuild do nothing while it is null.
	 */
	Ad ad;
	int orientation;
	boolean adLoaded;
	private boolean impressionSent = false;
	/**
	 * Given to each AdLoader that load creates.
	 */
	private Handler handler = new BannerMessageHandler(this);
	IAdListener adListener;
	/**
	 * Reset to 0 by preloadIcon, which also sets iconUrls to hold only the current ad's icon.
	 */
	int loadedCount;
	StateListener imageListener = new BannerLoadListener(this);
	Context context;
	NativeAdManager adProvider;
	/**
	 * Cached by the layout builders from AdHelper.getScreenSize, with width at index 0 and height
	 * at index 1.
	 */
	private int screenWidth, screenHeight;
	List<String> iconUrls;

	private ImageView iconView;

	private TextView titleView;

	private TextView descriptionView;

	public BannerView(Context context) {
		super(context);
		this.context = context;
		this.orientation = AdHelper.getOrientation(context);
	}

	/**
	 * Landscape layout: the banner is screenHeight / 7.2 tall, e.g. 720 px gives 100 px, with a
	 * square icon of that size. Text sizes are in pixels and scale from screenHeight.
	 */
	final void buildLandscapeLayout() {
		this.setOnClickListener(this);
		// The parent is checked at build time, so a banner already inside a RelativeLayout gets
		// full width and wrap-content height; under other parents its existing params stay.
		if (this.getParent() instanceof RelativeLayout) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			this.setLayoutParams(params);
		}
		screenWidth = AdHelper.getScreenSize(context)[0];
		screenHeight = AdHelper.getScreenSize(context)[1];
		int bannerHeight = (int) (screenHeight / 7.2);

		this.setOrientation(HORIZONTAL);
		this.setBackgroundColor(Color.WHITE);
		iconView = new ImageView(context);
		iconView.setScaleType(ScaleType.FIT_XY);
		LayoutParams lp = new LayoutParams(bannerHeight, bannerHeight);
		this.addView(iconView, lp);

		LinearLayout contentArea = new LinearLayout(context);
		contentArea.setOrientation(LinearLayout.VERTICAL);
		LayoutParams cp = new LayoutParams(0, bannerHeight);
		// Side margins are screenWidth / 147, e.g. 1280 px gives 8 px; width 0 with weight 1 lets
		// the text column take whatever space the icon and button leave.
		int margins = (int) (screenWidth / 147);
		cp.setMargins(margins, 0, margins, 0);
		cp.weight = 1;
		this.addView(contentArea, cp);

		titleView = new TextView(context);
		// Title text is screenHeight / 25 px, so 720 px gives 28 px; the description uses / 30 (24
		// px) and the button / 23 (31 px).
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenHeight / 25));
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleView.setTextColor(Color.parseColor("#383e4f"));
		LinearLayout nameLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.setMargins(0, (int) (screenHeight / 70), 0, 0);
		nameLayout.addView(titleView, lp2);
		contentArea.addView(nameLayout);

		descriptionView = new TextView(context);
		descriptionView.setSingleLine(true);
		descriptionView.setTypeface(Typeface.SANS_SERIF);
		descriptionView.setEllipsize(TruncateAt.END);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenHeight / 30));
		descriptionView.setTextColor(Color.parseColor("#4f575a"));
		LinearLayout descLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descLayout.addView(descriptionView, lp3);
		contentArea.addView(descLayout);

		TextView downBtn = new TextView(context);
		downBtn.setBackgroundColor(Color.parseColor("#4fab1f"));
		downBtn.setText("Install");
		downBtn.setGravity(Gravity.CENTER);
		downBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenHeight / 23));
		downBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		downBtn.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout btnLayout = new LinearLayout(context);
		// The button is screenWidth / 8 wide, 160 px on a 1280 px screen, and as tall as the
		// banner.
		btnLayout.addView(downBtn, new LayoutParams(screenWidth / 8,
				bannerHeight));
		// Clicks on the button go to BannerClickListener, while the rest of the banner uses
		// onClick; portrait uses BannerAltClickListener instead.
		btnLayout.setOnClickListener(new BannerClickListener(this));
		this.addView(btnLayout);

	}

	/**
	 * Portrait layout has the same four parts, with the banner screenHeight / 13 tall, e.g. 1280
	 * px gives 98 px; the icon is that wide and matches the parent's height.
	 */
	final void buildPortraitLayout() {
		this.setOnClickListener(this);
		if (this.getParent() instanceof RelativeLayout) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			this.setLayoutParams(params);
		}
		screenWidth = AdHelper.getScreenSize(context)[0];
		screenHeight = AdHelper.getScreenSize(context)[1];
		int bannerHeight = (int) (screenHeight / 13);

		this.setOrientation(HORIZONTAL);
		this.setBackgroundColor(Color.WHITE);
		iconView = new ImageView(context);
		iconView.setScaleType(ScaleType.FIT_XY);
		LayoutParams lp = new LayoutParams(bannerHeight,
				LayoutParams.MATCH_PARENT);
		this.addView(iconView, lp);

		LinearLayout contentArea = new LinearLayout(context);
		contentArea.setOrientation(LinearLayout.VERTICAL);
		LayoutParams cp = new LayoutParams(0, bannerHeight);
		// Side margins are screenWidth / 72, 10 px on a 720 px screen.
		int margins = screenWidth / 72;
		cp.setMargins(margins, 0, margins, 0);
		cp.weight = 1;
		this.addView(contentArea, cp);

		titleView = new TextView(context);
		// On a 1280 px screen the title is 28 px with 7 px above and below, the description is 25
		// px and the button text is 31 px.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenHeight / 45));
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleView.setTextColor(Color.parseColor("#383e4f"));
		LinearLayout nameLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.setMargins(0, (int) (screenHeight / 174), 0,
				(int) (screenHeight / 174));
		nameLayout.addView(titleView, lp2);
		contentArea.addView(nameLayout);

		descriptionView = new TextView(context);
		descriptionView.setSingleLine(true);
		descriptionView.setEllipsize(TruncateAt.END);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenHeight / 50));
		descriptionView.setTextColor(Color.parseColor("#4f575a"));
		LinearLayout descLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descLayout.addView(descriptionView, lp3);
		contentArea.addView(descLayout);

		TextView downBtn = new TextView(context);
		downBtn.setBackgroundColor(Color.parseColor("#4fab1f"));
		downBtn.setText("Install");
		downBtn.setGravity(Gravity.CENTER);
		downBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenHeight / 41));
		downBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		downBtn.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout btnLayout = new LinearLayout(context);
		// Button width is screenWidth / 4.5, 160 px on a 720 px screen.
		btnLayout.addView(downBtn, new LayoutParams((int) (screenWidth / 4.5),
				bannerHeight));
		btnLayout.setOnClickListener(new BannerAltClickListener(this));
		this.addView(btnLayout);

	}

	/**
	 * Needs a layout built first, since it writes to iconView, titleView and descriptionView, and
	 * a placement id set, since the first impression goes to adProvider.
	 */
	final void populateAd() {
		if (ad != null) {
			// This ImageLoadTask is given the icon view itself, while the one in preloadIcon gets
			// the context and imageListener.
			new ImageLoadTask(iconView, ad.getIcon(),
					AdFormat.INTERSTITIALAD.value).execute();
			titleView.setText(ad.getName());
			descriptionView.setText(ad.getDescription());
			// Layouts are rebuilt on each rotation, and this flag keeps adImpressed to a single
			// call per ad.
			if (!impressionSent) {
				impressionSent = true;
				adProvider.adImpressed(ad);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each click tells the app's listener first, then the provider with the current ad, which
		// is null after onClean.
		if (adListener != null) {
			adListener.onAdClicked();
		}
		// Guarded because adProvider is set only by setPlacementId.
		if (adProvider != null) {
			adProvider.adClicked(ad);
		}
	};

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// All children are removed first, so with no ad the banner stays empty; the builders
		// create fresh views on each rebuild.
		this.removeAllViews();
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			orientation = Configuration.ORIENTATION_PORTRAIT;
			if (ad != null) {
				buildPortraitLayout();
				populateAd();
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			orientation = Configuration.ORIENTATION_LANDSCAPE;
			if (ad != null) {
				buildLandscapeLayout();
				populateAd();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean isAdLoaded() {
		return adLoaded;
	}

	@Override
	public void onClean() {
		// Only references are dropped here; the child views stay attached to this layout.
		if (iconView != null) {
			iconView.destroyDrawingCache();
			iconView = null;
		}
		if (titleView != null) {
			titleView.destroyDrawingCache();
			titleView = null;
		}
		if (descriptionView != null) {
			descriptionView.destroyDrawingCache();
			descriptionView = null;
		}
		if (ad != null) {
			ad = null;
		}
		if (adListener != null) {
			adListener = null;
		}
		if (iconUrls != null) {
			iconUrls.clear();
			iconUrls = null;
		}
		
	}

	@Override
	public void load(BatAdBuild mAdBuild) {
		// A new loader is made on each call, with mode 0 and this view's handler; adProvider is
		// null here unless setPlacementId ran first.
		AdLoader loader = new AdLoader();
		loader.mode = 0;
		loader.handler = handler;
		loader.loadBanner(AdCategory.SMALL_BANNER, adProvider, mAdBuild);
	}

	@Override
	public View getView() {
		// onAdShowed fires on every call made while the view is visible on its tree, not only the
		// first.
		if (AdUtil.isVisibleOnTree(this) && adListener != null) {
			adListener.onAdShowed();
		}
		return this;
	}

	@Override
	public void setAdListener(IAdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void setPlacementId(String placementID) {
		// Each call replaces the manager, so later impressions and clicks go to the newest
		// placement.
		this.adProvider = new NativeAdManager(context, placementID);
	}

	// Preloads the ad icon; imageListener is notified when it is ready
	static void preloadIcon(BannerView view, Ad ad) {
		// Resets per-ad state: the icon list holds only this icon, loadedCount starts at 0, and
		// impressionSent is cleared so that populateAd reports this ad once.
		view.iconUrls = new ArrayList<String>();
		view.iconUrls.add(ad.getIcon());
		view.loadedCount = 0;
		view.impressionSent = false;
		new ImageLoadTask(view.context, ad.getIcon(), view.imageListener,
				AdFormat.INTERSTITIALAD.value).execute();
	}
}

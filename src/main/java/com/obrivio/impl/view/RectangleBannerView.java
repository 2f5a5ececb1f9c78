/*
 * A LinearLayout that shows one rectangle ad: a banner image, icon, title, description, rating and
 * an Install button. setPlacementId creates the NativeAdManager that load needs. load starts an
 * AdLoader in mode 1, which posts to RectangleMessageHandler. The handler sets the ad and starts
 * the icon and banner image loads, and RectangleLoadListener then builds the layout for the
 * current orientation and calls bindAd. Its fields are package-visible so these helpers can update
 * ad, imageUrls, loadedCount, impressed and adLoaded. On rotation the layout is rebuilt and bound
 * again, and onClean drops held references.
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
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.obrivio.impl.model.NativeAd;
import com.obrivio.impl.image.ImageLoadTask;
import com.obrivio.impl.preload.StateListener;

import java.util.List;

public class RectangleBannerView extends LinearLayout implements View.OnClickListener, IBannerListener {

    /**
     * Used by both layout builders and by the message handler's image loads.
     */
    Context context;
    /**
     * A RectangleMessageHandler that is handed to each AdLoader, so load results are processed for
     * this view.
     */
    private Handler handler;

    private ImageView iconImage;

    private TextView titleView;

    private TextView descriptionView;

    private ImageView bannerImage;

    private RatingBar ratingBar;

    /**
     * Set by the message handler on each 4096 message. While it is null, a rotation clears the
     * view without building a layout.
     */
    Ad ad;

    /**
     * Both screen dimensions are read again on every layout build, so they follow the current
     * rotation.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * Holds the icon URL and then the first rectangle creative, so its size of 2 is the number of
     * onLoaded calls needed before the layout is built.
     */
    List<String> imageUrls;

    /**
     * Created by setPlacementId and used by load, by every click path and by bindAd's impression
     * report. onClean cleans it up and nulls it.
     */
    NativeAdManager adProvider;

    private BatAdBuild adBuild;

    /**
     * Set true by the load listener once all images finish, and false on a reported failure while
     * a listener is set.
     */
    boolean adLoaded;

    IAdListener adListener;

    /**
     * Number of onLoaded callbacks for the current ad. The message handler resets it to 0 for each
     * new ad.
     */
    int loadedCount;

    /**
     * A RectangleLoadListener that receives completion callbacks from the message handler's image
     * loads.
     */
    StateListener loadCallback;

    /**
     * Taken from AdHelper at construction and updated on configuration changes. The load listener
     * reads it to choose which layout to build.
     */
    int orientation;

    /**
     * Guards the single impression report per ad, and the message handler resets it for each new
     * ad.
     */
    boolean impressed = false;

    public RectangleBannerView(Context context) {
        super(context);
        // android.os.Handler binds to the constructing thread's Looper, so the view must be
        // created on a thread that has one.
        this.handler = new RectangleMessageHandler(this);
        this.loadCallback = new RectangleLoadListener(this);
        this.context = context;
        this.orientation = AdHelper.getOrientation(this.context);
    }

    /**
     * Sizes are derived from the screen. Example for 1080x1920: height 750 and width 900, banner
     * image 900x468, padding 22, icon 133x133, title and description text 37 px, Install button
     * 270x93.
     */
    final void buildPortraitLayout() {
        // Makes the whole card report clicks through onClick, and the Install button reports
        // through its own listener.
        setOnClickListener(this);

        screenWidth = AdHelper.getScreenSize(context)[0];
        screenHeight = AdHelper.getScreenSize(context)[1];

        // The card box is about 1/2.56 of the screen height and 1/1.2 of its width, and every size
        // below is scaled from these two values.
        int height = (int) (screenHeight / 2.56);
        int width = (int) (screenWidth / 1.2);

        setOrientation(LinearLayout.VERTICAL);

        LinearLayout containerLayout = new LinearLayout(context);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerLayout.setBackgroundColor(Color.WHITE);
        addView(containerLayout, containerParams);

        /*============================  Banner image  ===============================*/
        bannerImage = new ImageView(context);
        bannerImage.setScaleType(ScaleType.FIT_XY);
        LayoutParams bannerImageParams = new LayoutParams(width, (int) (height / 1.6));
        containerLayout.addView(bannerImage, bannerImageParams);

        /*============================  Banner Info  ===============================*/
        LinearLayout bannerInfo = new LinearLayout(context);
        bannerInfo.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (width / 40.9);
        bannerInfo.setPadding(padding, padding, padding, padding);
        LayoutParams infoParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        containerLayout.addView(bannerInfo, infoParams);

        iconImage = new ImageView(context);
        iconImage.setScaleType(ScaleType.FIT_XY);
        LayoutParams iconParams = new LayoutParams((int) (height / 5.63), (int) (height / 5.63));
        iconParams.setMargins(0, 0, padding, 0);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        bannerInfo.addView(iconImage, iconParams);

        LinearLayout textInfo = new LinearLayout(context);
        textInfo.setOrientation(LinearLayout.VERTICAL);
        bannerInfo.addView(textInfo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // title
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // height / 20 is integer division, so the pixel text size is truncated, for example 750 /
        // 20 = 37.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 20);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextColor(Color.parseColor("#000000"));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textInfo.addView(titleView, titleParams);

        descriptionView = new TextView(context);
        descriptionView.setGravity(Gravity.CENTER_VERTICAL);
        descriptionView.setTypeface(Typeface.SANS_SERIF);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 20);
        descriptionView.setTextColor(Color.parseColor("#686868"));
        descriptionView.setMaxLines(2);
        descriptionView.setEllipsize(TruncateAt.END);
        LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The top margin height / 30 is 25 px for a height of 750, and the right margin matches
        // the padding.
        descParams.setMargins(0, height / 30, padding, 0);
        textInfo.addView(descriptionView, descParams);

        /*============================  Store Info  ===============================*/
        RelativeLayout storeLayout = new RelativeLayout(context);
        // The bottom padding height / 37.5 is 20 px for a height of 750.
        storeLayout.setPadding(0, 0, 0, (int) (height / 37.5));
        RelativeLayout.LayoutParams storeParams = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        containerLayout.addView(storeLayout, storeParams);

        // The small rating-bar style from the platform with five stars. bindAd sets the rating
        // from the ad's store rating.
        ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        RelativeLayout.LayoutParams ratingParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ratingParams.setMargins(padding, 0, 0, 0);
        ratingParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        storeLayout.addView(ratingBar, ratingParams);

        TextView installBtn = new TextView(context);
        installBtn.setBackgroundColor(Color.parseColor("#4da91d"));
        installBtn.setText("Install");
        installBtn.setGravity(Gravity.CENTER);
        installBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height / 16.3));
        installBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        installBtn.setTextColor(Color.parseColor("#ffffff"));
        // Button width is width / 3.33, about 30% of the card width, and its height is an eighth
        // of the box height.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams((int) (width / 3.33), height / 8);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        buttonParams.setMargins(0, 0, padding, 0);
        storeLayout.addView(installBtn, buttonParams);
        installBtn.setOnClickListener(new RectangleInstallClickListener(this));
    }

    /**
     * Same view tree as portrait, but the box is scaled from the rotated screen. Example for
     * 1920x1080: height 1080 / 1.44 = 750 and width 1920 / 2.13 = 901, giving almost the same card
     * as portrait on that device.
     */
    final void buildLandscapeLayout() {
        setOnClickListener(this);

        screenWidth = AdHelper.getScreenSize(context)[0];
        screenHeight = AdHelper.getScreenSize(context)[1];

        int height = (int) (screenHeight / 1.44);
        int width = (int) (screenWidth / 2.13);

        setOrientation(LinearLayout.VERTICAL);

        LinearLayout containerLayout = new LinearLayout(context);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerLayout.setBackgroundColor(Color.WHITE);
        addView(containerLayout, containerParams);

        /*============================  Banner image  ===============================*/
        bannerImage = new ImageView(context);
        bannerImage.setScaleType(ScaleType.FIT_XY);
        LayoutParams bannerImageParams = new LayoutParams(width, (int) (height / 1.6));
        containerLayout.addView(bannerImage, bannerImageParams);

        /*============================  Banner Info  ===============================*/
        LinearLayout bannerInfo = new LinearLayout(context);
        bannerInfo.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (width / 40.9);
        bannerInfo.setPadding(padding, padding, padding, padding);
        LayoutParams infoParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        containerLayout.addView(bannerInfo, infoParams);

        iconImage = new ImageView(context);
        iconImage.setScaleType(ScaleType.FIT_XY);
        LayoutParams iconParams = new LayoutParams((int) (height / 5.63), (int) (height / 5.63));
        iconParams.setMargins(0, 0, padding, 0);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        bannerInfo.addView(iconImage, iconParams);

        LinearLayout textInfo = new LinearLayout(context);
        textInfo.setOrientation(LinearLayout.VERTICAL);
        bannerInfo.addView(textInfo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // title
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 20);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextColor(Color.parseColor("#000000"));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textInfo.addView(titleView, titleParams);

        descriptionView = new TextView(context);
        descriptionView.setGravity(Gravity.CENTER_VERTICAL);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 20);
        descriptionView.setTypeface(Typeface.SANS_SERIF);
        descriptionView.setTextColor(Color.parseColor("#686868"));
        descriptionView.setMaxLines(2);
        descriptionView.setEllipsize(TruncateAt.END);
        LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Unlike the portrait layout, the description has no right margin here.
        descParams.setMargins(0, height / 30, 0, 0);
        textInfo.addView(descriptionView, descParams);

        /*============================  Store Info  ===============================*/
        RelativeLayout storeLayout = new RelativeLayout(context);
        storeLayout.setPadding(0, 0, 0, (int) (height / 37.5));
        RelativeLayout.LayoutParams storeParams = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        containerLayout.addView(storeLayout, storeParams);

        ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        RelativeLayout.LayoutParams ratingParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ratingParams.setMargins(padding, 0, 0, 0);
        // The one-argument addRule sets the rule to TRUE, the same as the two-argument call used
        // in the portrait layout.
        ratingParams.addRule(RelativeLayout.CENTER_VERTICAL);
        storeLayout.addView(ratingBar, ratingParams);

        TextView installBtn = new TextView(context);
        installBtn.setBackgroundColor(Color.parseColor("#4da91d"));
        installBtn.setText("Install");
        installBtn.setGravity(Gravity.CENTER);
        installBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (height / 16.3));
        installBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        installBtn.setTextColor(Color.parseColor("#ffffff"));
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams((int) (width / 3.33), height / 8);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.setMargins(0, 0, padding, 0);
        storeLayout.addView(installBtn, buttonParams);
        // The landscape Install button reports through its own listener class, which makes the
        // same adClicked call.
        installBtn.setOnClickListener(new RectangleLandscapeClickListener(this));
    }

    /**
     * Fills the views made by the last layout build, so a layout builder must run first. ad must
     * be a NativeAd that has at least one rectangle creative. Images load straight into the views
     * here. The message handler's loads only prefetch and call back the load listener.
     */
    final void bindAd() {

        NativeAd nativeAd = (NativeAd) ad;

        ImageLoadTask iconTask = new ImageLoadTask(iconImage, ad.getIcon(),
                AdFormat.INTERSTITIALAD.value);
        iconTask.execute();

        // The banner image is the first rectangle creative, the same URL the message handler
        // prefetched.
        List<String> urls = nativeAd.getCreativesFor(AdCategory.RECTANGLE_BANNER);
        ImageLoadTask bannerImageTask = new ImageLoadTask(bannerImage, urls.get(0),
                AdFormat.INTERSTITIALAD.value);
        bannerImageTask.execute();

        titleView.setText(ad.getName());
        descriptionView.setText(ad.getDescription());
        ratingBar.setRating(ad.getStoreRating());

        // The impression is reported once per ad, even though rotation calls bindAd again.
        if (!impressed) {
            impressed = true;
            adProvider.adImpressed(ad);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        removeAllViews();

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = Configuration.ORIENTATION_LANDSCAPE;
                if (ad != null) {
                    buildLandscapeLayout();
                    bindAd();
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = Configuration.ORIENTATION_PORTRAIT;
                if (ad != null) {
                    buildPortraitLayout();
                    bindAd();
                }
                break;
        }

    }

    @Override
    public boolean isAdLoaded() {
        return adLoaded;
    }

    @Override
    public void onClean() {
        if (adBuild != null) {
            adBuild = null;
        }
        if (bannerImage != null) {
            bannerImage.destroyDrawingCache();
            bannerImage = null;
        }
        if (adProvider != null) {
            adProvider.onClean();
            adProvider = null;
        }
        if (adListener != null) {
            adListener = null;
        }
        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }
    }

    /**
     * ============================  load ===============================
     */
    @Override
    public void load(BatAdBuild adBuild) {
        // adProvider must already come from setPlacementId, because loadBanner registers the
        // listener on it at once.
        this.adBuild = adBuild;
        // A new loader per load, rather than the shared getInstance, because mode and handler are
        // set on the loader itself.
        AdLoader adLoader = new AdLoader();
        // Mode 1 makes the loader skip ads that have no rectangle creative.
        adLoader.mode = 1;
        // Each load has a loader of its own, so its results reach this view's handler.
        adLoader.handler = handler;
        adLoader.loadBanner(AdCategory.RECTANGLE_BANNER, this.adProvider, this.adBuild);
    }

    @Override
    public View getView() {
        if (AdUtil.isVisibleOnTree(this)) {
            if (adListener != null) {
                adListener.onAdShowed();
            }
        }
        return this;
    }

    @Override
    public void setAdListener(IAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onClick(View v) {
        if (adProvider != null) {
            adProvider.adClicked(ad);
        }
    }

    @Override
    public void setPlacementId(String placementId) {
        adProvider = new NativeAdManager(context, placementId);
    }
}

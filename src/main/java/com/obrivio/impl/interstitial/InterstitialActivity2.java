/*
 * Shows a full-screen native ad inside a host Activity. It builds one of four view trees in code,
 * chosen by device orientation and the ad's app type: type 1 ads get an image card (compact in
 * portrait, standard in landscape), and type 2 ads get an app page with an icon, rating, installs
 * and a horizontal strip of creatives (recommend in portrait, scroll in landscape). onCreate reads
 * the ad from saved state or the launching intent, builds the tree, binds the ad into the view
 * fields the builder just assigned, and reports one impression through a NativeAdManager.
 * onConfigurationChanged repeats build and bind for the new orientation, and onSaveInstanceState
 * keeps the ad, placement and impression flag so a recreated host does not report again. Taps on
 * the root, the creatives or an install button all reach onClick, which closes the host and
 * reports a click.
 */
package com.obrivio.impl.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.obrivio.Ad;
import com.obrivio.impl.BaseActivity;
import com.obrivio.impl.NativeAdManager;
import com.obrivio.impl.ads.AdCategory;
import com.obrivio.impl.ads.AdHelper;
import com.obrivio.impl.format.AdFormat;
import com.obrivio.impl.model.NativeAd;
import com.obrivio.impl.image.ImageLoadTask;
import com.obrivio.impl.images.EmbeddedImage;

/**
 * Implements OnClickListener so one handler serves every view that counts as an ad tap; close
 * buttons are given separate listener objects instead.
 */
public class InterstitialActivity2 extends BaseActivity implements OnClickListener {

    /**
     * The host Activity kept as a Context; every view and helper call in the builders is created
     * from it.
     */
    private Context context;
    /**
     * The ad being shown; it is cast to NativeAd wherever the layout or bind code needs the app
     * type or creatives.
     */
    private Ad ad;
    /**
     * Becomes true once adImpressed has been reported for this ad; it is saved under "hasStatics"
     * so rotations and recreation don't report the same ad twice.
     */
    private boolean impressed = false;
    /**
     * Screen size in pixels, recomputed at the start of every build method from
     * AdHelper.getScreenSize so all derived sizes follow the current orientation.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * The view fields are reassigned by every build method and then filled by bindImageAd or
     * bindAppAd, so a build must always run before its bind.
     */
    private ImageView adImage;
    private TextView titleView;
    private TextView descriptionView;
    /**
     * Reports impressions and clicks; it is taken from the shared AdStateHolder when one is there,
     * otherwise created for placementId.
     */
    private NativeAdManager tracker;
    private ImageView closeButton;
    /**
     * ratingBar, installButton, installsView and iconView are assigned only by the two app-type
     * layouts, which bindAppAd relies on.
     */
    private RatingBar ratingBar;
    private Button installButton;
    private TextView installsView;
    /**
     * The tree currently set as content; it is replaced on each orientation change.
     */
    private View rootView;
    /**
     * Assigned only by buildScrollLayout, which also returns it.
     */
    private RelativeLayout rootLayout;
    private ImageView iconView;
    /**
     * Placement identifier used when a new NativeAdManager must be created; it is saved and
     * restored together with the ad.
     */
    private String placementId;

    /**
     * The Activity passed in is both the host handed to BaseActivity (reached later as
     * super.activity) and the context for all views.
     */
    protected InterstitialActivity2(Activity activity) {
        super(activity);
        this.context = activity;
    }

    /**
     * Loads the ad, picks and builds the layout, binds it and shows it. A missing ad closes the
     * host before anything is built, and any Throwable thrown along the way is caught and also
     * closes the host, so a failure never leaves a half-built screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // A non-null bundle means the host is being recreated, so the ad, placement and
            // impression flag come from onSaveInstanceState rather than from the intent.
            if (savedInstanceState != null) {
                impressed = savedInstanceState.getBoolean("hasStatics");

                placementId = savedInstanceState.getString("placement_id");

                ad = savedInstanceState.getParcelable("mAd");

            } else {
                // First launch: the ad and placement arrive as intent extras.
                ad = super.activity.getIntent().getParcelableExtra("obrivio_extra_ad");
                placementId = super.activity.getIntent().getStringExtra("placement_id");
            }
            // With no ad there is nothing to show, so the host closes before any view is built.
            if (ad == null) {
                super.activity.finish();
                return;
            }

            // Reusing the loader held by the shared state holder routes impressions and clicks
            // through the same manager; a new one bound to the placement is the fallback.
            tracker = AdStateHolder.getInstance().adLoader;
            if (tracker == null) {
                tracker = new NativeAdManager(context, placementId);
            }

            // The cast requires the ad to be a NativeAd; a failed cast throws and is caught below,
            // which closes the host.
            NativeAd nativeAd = (NativeAd) ad;
            // Orientation picks the layout family and app type picks the layout: in portrait, type
            // 2 gets the recommend page and type 1 the compact card; in landscape, type 2 gets the
            // scroll page and type 1 the standard card. Each build precedes its bind because the
            // bind writes into fields the build assigns.
            if (AdHelper.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                if (nativeAd.getAppType() == 2) {
                    rootView = buildRecommendLayout();
                    bindAppAd(ad);
                } else if (nativeAd.getAppType() == 1) {
                    rootView = buildCompactLayout();
                    bindImageAd(ad);
                }
            } else if (AdHelper.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
                if (nativeAd.getAppType() == 2) {
                    rootView = buildScrollLayout();
                    bindAppAd(ad);
                } else if (nativeAd.getAppType() == 1) {
                    rootView = buildStandardLayout();
                    bindImageAd(ad);
                }
            } else
                return;

            // With a listener on the root, a tap on any part of the ad that no child handles
            // counts as an ad click.
            rootView.setOnClickListener(this);
            super.activity.setContentView(rootView);
        } catch (Throwable e) {
            e.printStackTrace();
            super.activity.finish();
        }
    }

    /**
     * Landscape card for image ads: a white panel centred on screen, with the image on the left
     * half and title, divider, description and close button on the right, above an install-button
     * row. With a 1920x1080 screen the panel is 1500 by 631 px (1920/1.28, 1080/1.71), the image
     * 750 by 474 (631/1.33) and the close icon 37 px square (631/17 in integer division).
     */
    private View buildStandardLayout() {
        screenWidth = AdHelper.getScreenSize(context)[0];
        screenHeight = AdHelper.getScreenSize(context)[1];

        LayoutParams parms;
        final int mainHeight = (int) (screenHeight / 1.71);
        final int mainWidth = (int) (screenWidth / 1.28);
        // 1, Main Layout
        RelativeLayout main = new RelativeLayout(context);
        main.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 2, white background layout
        LinearLayout whiteBg = new LinearLayout(context);
        whiteBg.setBackgroundColor(Color.WHITE);
        whiteBg.setOrientation(LinearLayout.VERTICAL);
        // Only this panel is centred; everything inside is sized from mainWidth and mainHeight
        // rather than from the screen.
        parms = new LayoutParams(mainWidth, mainHeight);
        parms.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        main.addView(whiteBg, parms);
        // 3, image layout
        LinearLayout imageLayout = new LinearLayout(context);
        imageLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The image row takes 1/1.33, about three quarters, of the panel height and the button row
        // below takes 1/3.98, about a quarter, so together they roughly fill the fixed-height
        // panel.
        whiteBg.addView(imageLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mainHeight / 1.33)));
        // 3.1 image view
        adImage = new ImageView(context);
        adImage.setScaleType(ScaleType.FIT_XY);
        LinearLayout.LayoutParams adImageParms = new LinearLayout.LayoutParams(mainWidth / 2, (int) (mainHeight / 1.33));
        imageLayout.addView(adImage, adImageParms);
        // 3.2 close layout
        RelativeLayout rightLayout = new RelativeLayout(context);
        // The right pane takes whatever is left of the row after the half-width image.
        imageLayout.addView(rightLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 3.2.1 close view
        closeButton = new ImageView(context);
        // Raw pixel padding insets the drawn icon inside its square box, moving it away from the
        // top and right edges.
        closeButton.setPadding(0, 10, 10, 0);
        closeButton.setImageDrawable(EmbeddedImage.SCENES_BTN_CLOSE_NEW.decodeDrawable());
        closeButton.setScaleType(ScaleType.FIT_XY);
        parms = new RelativeLayout.LayoutParams(mainHeight / 17, mainHeight / 17);
        parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // A child with its own click listener consumes its taps, so a close tap is handled by that
        // listener and does not reach onClick through the root.
        closeButton.setOnClickListener(new CloseClickListener(this));
        rightLayout.addView(closeButton, parms);
        // 3.2.2 h layout
        LinearLayout hLayout = new LinearLayout(context);
        hLayout.setOrientation(LinearLayout.VERTICAL);
        rightLayout.addView(hLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 3.2.2.1 title view
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TruncateAt.END);
        titleView.setPadding(mainWidth / 35, (int) (mainWidth / 53.57), 0, 0);
        // Text sizes use raw pixels (COMPLEX_UNIT_PX) derived from the panel, so they scale with
        // the screen and ignore the user's font scale; 631/10 gives 63 px here.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainHeight / 10);
        titleView.setTextColor(Color.parseColor("#000000"));
        hLayout.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 3.2.2.2 divider
        TextView v = new TextView(context);
        v.setBackgroundColor(Color.parseColor("#d9d9d9"));
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        // Margins of mainWidth/53.57, 28 px for a 1500 px panel, match the title's top padding.
        vParams.setMargins((int) (mainWidth / 53.57), (int) (mainWidth / 53.57), (int) (mainWidth / 53.57), (int) (mainWidth / 53.57));
        hLayout.addView(v, vParams);
        // 3.2.2.3 description view
        descriptionView = new TextView(context);
        descriptionView.setPadding(mainWidth / 35, 0, mainWidth / 35, 0);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainHeight / 15);
        descriptionView.setTextColor(Color.parseColor("#626262"));
        // Long descriptions are cut to four lines with a trailing ellipsis so they don't spill
        // past the fixed-height row.
        descriptionView.setMaxLines(4);
        descriptionView.setEllipsize(TruncateAt.END);
        hLayout.addView(descriptionView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // 3.2.2.4 v2
        TextView v2 = new TextView(context);
        v2.setBackgroundColor(Color.parseColor("#d9d9d9"));
        RelativeLayout.LayoutParams v2Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        v2Params.setMargins((int) (mainWidth / 53.57), (int) (mainWidth / 53.57), (int) (mainWidth / 53.57), 0);
        // This second divider is pinned to the bottom of the right pane rather than following the
        // description, so it stays at the row's lower edge whatever the text length.
        v2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rightLayout.addView(v2, v2Params);
        // 4, button
        RelativeLayout buttons = new RelativeLayout(context);
        whiteBg.addView(buttons, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (mainHeight / 3.98)));
        // 4.1 install
        Button installButton = new Button(context);
        installButton.setGravity(Gravity.CENTER);
        installButton.setText("INSTALL");
        installButton.setTextColor(Color.parseColor("#ffffff"));
        GradientDrawable gdw = new GradientDrawable();
        gdw.setShape(GradientDrawable.RECTANGLE);
        gdw.setCornerRadius(10);
        gdw.setColor(Color.parseColor("#679f37"));
        installButton.setBackgroundDrawable(gdw);
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainHeight / 14);
        installButton.setTypeface(Typeface.DEFAULT_BOLD);
        // The button is 1/2.3 of the panel width and 1/6.17 of its height, 652 by 102 px in the
        // example, centred in the button row.
        RelativeLayout.LayoutParams installParams = new RelativeLayout.LayoutParams((int) (mainWidth / 2.3), (int) (mainHeight / 6.17));
        installParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        buttons.addView(installButton, installParams);
        // Install taps share the root's handler, so they close the host and report a click.
        installButton.setOnClickListener(this);
        return main;
    }

    /**
     * Portrait card for image ads: a fixed-width white panel whose height wraps its content,
     * stacking the image with an overlaid close button, the title, description and a full-width
     * install button between thin dividers. On a 1080x1920 screen the panel is 760 px wide
     * (1080/1.42) and mainHeight is 1156 (1920/1.66), giving a 760 by 516 image (1156/2.24) and a
     * 46 px close icon (1156/25).
     */
    private View buildCompactLayout() {
        screenWidth = AdHelper.getScreenSize(context)[0];
        screenHeight = AdHelper.getScreenSize(context)[1];

        LayoutParams parms;
        int mainHeight = (int) (screenHeight / 1.66);
        int mainWidth = (int) (screenWidth / 1.42);
        // 1, Main Layout
        RelativeLayout main = new RelativeLayout(context);
        main.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 2, white background layout
        LinearLayout whiteBg = new LinearLayout(context);
        whiteBg.setOrientation(LinearLayout.VERTICAL);
        whiteBg.setBackgroundColor(Color.WHITE);
        // Only the width is fixed; the height follows the children, so here mainHeight only feeds
        // the children's sizes.
        parms = new LayoutParams(mainWidth, LayoutParams.WRAP_CONTENT);
        parms.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        main.addView(whiteBg, parms);
        // 3, image view
        RelativeLayout imageLayout = new RelativeLayout(context);
        // A RelativeLayout wraps the image so the close button can sit over the image's top-right
        // corner.
        whiteBg.addView(imageLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adImage = new ImageView(context);
        adImage.setScaleType(ScaleType.FIT_XY);
        LinearLayout.LayoutParams adImageParams = new LinearLayout.LayoutParams(mainWidth, (int) (mainHeight / 2.24));
        imageLayout.addView(adImage, adImageParams);
        // 3.1 close view
        closeButton = new ImageView(context);
        closeButton.setPadding(0, 10, 10, 0);
        closeButton.setImageDrawable(EmbeddedImage.SCENES_BTN_CLOSE_NEW.decodeDrawable());
        closeButton.setScaleType(ScaleType.FIT_XY);
        parms = new RelativeLayout.LayoutParams(mainHeight / 25, mainHeight / 25);
        parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // This layout uses a different close listener class from the other three; what a close tap
        // does is decided there, not in onClick.
        closeButton.setOnClickListener(new CloseClickListener2(this));
        imageLayout.addView(closeButton, parms);

        // 4, title view
        titleView = new TextView(context);
        // In this card the text sizes scale with the panel width, 760/15 = 50 px for the title and
        // 760/20 = 38 px for the description in the example.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainWidth / 15);
        titleView.setTextColor(Color.parseColor("#000000"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, mainHeight / 50, 0, mainHeight / 50);
        whiteBg.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 4.1 v
        TextView v = new TextView(context);
        v.setBackgroundColor(Color.parseColor("#d9d9d9"));
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        vParams.setMargins(mainWidth / 42, 0, mainWidth / 42, 0);
        whiteBg.addView(v, vParams);
        // 5, description view
        descriptionView = new TextView(context);
        // Side padding of mainWidth/10.21, about 74 px in the example, keeps the description
        // narrower than the dividers, whose margins are 760/42 = 18 px.
        descriptionView.setPadding((int) (mainWidth / 10.21), (int) (mainHeight / 27.52), (int) (mainWidth / 10.21), (int) (mainHeight / 27.52));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainWidth / 20);
        descriptionView.setTextColor(Color.parseColor("#626262"));
        descriptionView.setMaxLines(4);
        descriptionView.setEllipsize(TruncateAt.END);
        whiteBg.addView(descriptionView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 5.1 v1
        TextView v1 = new TextView(context);
        v1.setBackgroundColor(Color.parseColor("#d9d9d9"));
        LinearLayout.LayoutParams v1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        v1Params.setMargins(mainWidth / 42, 0, mainWidth / 42, 0);
        whiteBg.addView(v1, v1Params);
        // 6, button
        Button installButton = new Button(context);
        installButton.setGravity(Gravity.CENTER);
        installButton.setText("INSTALL");
        installButton.setTextColor(Color.parseColor("#ffffff"));
        GradientDrawable gdw = new GradientDrawable();
        gdw.setShape(GradientDrawable.RECTANGLE);
        gdw.setCornerRadius(10);
        gdw.setColor(Color.parseColor("#679f37"));
        installButton.setBackgroundDrawable(gdw);
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mainHeight / 23.47));
        installButton.setTypeface(Typeface.DEFAULT_BOLD);
        // A MATCH_PARENT width with side margins of mainWidth/15.42, 49 px in the example,
        // stretches the button across the panel.
        LinearLayout.LayoutParams installParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        installParams.setMargins((int) (mainWidth / 15.42), (int) (mainHeight / 29.64), (int) (mainWidth / 15.42), (int) (mainHeight / 29.64));
        whiteBg.addView(installButton, installParams);
        installButton.setOnClickListener(this);
        return main;
    }

    /**
     * Fills the image-card views. It starts a load of the first interstitial creative into
     * adImage, sets the title and description, and reports the impression once. The creative list
     * must hold at least one entry or get(0) throws, and it must run after buildCompactLayout or
     * buildStandardLayout, which assign the fields used here.
     */
    private void bindImageAd(Ad ad) {
        NativeAd nativeAd = (NativeAd) ad;
        new ImageLoadTask(adImage, nativeAd.getCreativesFor(AdCategory.INTERSTITIAL).get(0),
                AdFormat.INTERSTITIALAD.value).execute();
        titleView.setText(ad.getName());
        descriptionView.setText(ad.getDescription());
        // The flag stops later binds, whether from rotation or restored state, from reporting the
        // same ad again.
        if (!impressed) {
            impressed = true;
            tracker.adImpressed(ad);
        }
    }

    /**
     * Fills the app-page header: title, icon loaded through ImageLoadTask, install count text and
     * the rating, then reports the impression once. The creative strip was already filled by the
     * layout builder, so only the header is bound here. It needs buildRecommendLayout or
     * buildScrollLayout to have assigned iconView, installsView and ratingBar.
     */
    private void bindAppAd(Ad ad) {
        titleView.setText(ad.getName());
        new ImageLoadTask(iconView, ad.getIcon(), AdFormat.INTERSTITIALAD.value).execute();
        installsView.setText(ad.getInstalls());
        // The rating is the constant 3.0 for every ad; nothing is read from the ad for it.
        ratingBar.setRating(3.0f);
        if (!impressed) {
            impressed = true;
            tracker.adImpressed(this.ad);
        }
    }

    /**
     * Rebuilds the whole view tree for the new orientation using the same type rules as onCreate,
     * so every view field points at fresh views afterwards. Because impressed is already true, the
     * rebind does not report another impression. For an orientation that is neither portrait nor
     * landscape, the previous rootView is set again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NativeAd nativeAd = (NativeAd) ad;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (nativeAd.getAppType() == 2) {
                    rootView = buildRecommendLayout();
                    bindAppAd(ad);
                } else if (nativeAd.getAppType() == 1) {
                    rootView = buildCompactLayout();
                    bindImageAd(ad);
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (nativeAd.getAppType() == 2) {
                    rootView = buildScrollLayout();
                    bindAppAd(ad);
                } else if (nativeAd.getAppType() == 1) {
                    rootView = buildStandardLayout();
                    bindImageAd(ad);
                }
                break;
        }
        // The new root is a fresh view, so it needs the click listener again.
        rootView.setOnClickListener(this);
        super.activity.setContentView(rootView);
    }

    /**
     * Portrait page for app ads on a white full-screen frame: a header with icon, title, rating
     * and installs, a divider, a horizontal strip of all interstitial creatives, another divider
     * and an install button. Every size is a fraction of the screen, and views are configured
     * first and attached together at the end.
     */
    private View buildRecommendLayout() {

        screenWidth = AdHelper.getScreenSize(context)[0];
        screenHeight = AdHelper.getScreenSize(context)[1];

        int title_icon_size = (int) (screenHeight * 0.031f);
        int des_text_size = (int) (screenHeight * 0.02f);
        int top_bottom_margine = (int) (screenHeight * 0.033f);
        int top_bottom_margine_1 = (int) (screenHeight * 0.025f);
        int icon_size = (int) (screenHeight * 0.1f);
        int horizontal_margine = (int) (screenWidth * 0.075f);
        int horizontal_margine_right = (int) (screenWidth * 0.05f);
        int horizontal_margine_item = (int) (screenWidth * 0.025f);
        int item_scroll_height = (int) (screenHeight * 0.61f);
        // Creatives are 0.6 times as wide as the strip is tall, 702 by 1171 px on a 1920 px tall
        // screen (1920*0.61 = 1171).
        int item_scroll_width = (int) (item_scroll_height * 0.6f);
        // The button area gets the height left after the header and its two margins, the two 2 px
        // dividers (the 4), and the strip and its two margins. For 1080x1920 this is 1920 - 2*63 -
        // 192 - 4 - 1171 - 2*48 = 331 px, and the button then sits 331/5 = 66 px below the area's
        // top.
        int button_layout_height = screenHeight - top_bottom_margine * 2 - icon_size - 4 - item_scroll_height - top_bottom_margine_1 * 2;
        int button_text_size = (int) (screenHeight * 0.028f);
        int button_height = (int) (screenHeight * 0.0625f);
        int close_button_view_size = (int) (screenHeight * 0.025f);
        int close_button_view_size_padding = (int) (screenHeight * 0.01f);

        // 1, main layout
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frameLayout.setBackgroundColor(Color.WHITE);
        // 2 close_button_view
        FrameLayout.LayoutParams close_layout_params = new FrameLayout.LayoutParams(close_button_view_size + close_button_view_size_padding, close_button_view_size + close_button_view_size_padding);
        closeButton = new ImageView(context);
        close_layout_params.gravity = Gravity.RIGHT | Gravity.TOP;
        closeButton.setPadding(0, close_button_view_size_padding, close_button_view_size_padding, 0);
        closeButton.setLayoutParams(close_layout_params);
        closeButton.setImageDrawable(EmbeddedImage.SCENES_BTN_CLOSE_NEW.decodeDrawable());
        closeButton.setOnClickListener(new CloseClickListener3(this));

        // 2, main layout
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // 3, top_layout_layout
        RelativeLayout top_layout_layout = new RelativeLayout(context);
        // Ids 1 and 2 give the RelativeLayout rules something to refer to inside this tree; the
        // header's text column uses id 2 to sit beside the icon.
        top_layout_layout.setId(1);
        LinearLayout.LayoutParams top_layout_layout_params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        top_layout_layout_params.topMargin = top_bottom_margine;
        top_layout_layout_params.bottomMargin = top_bottom_margine;
        top_layout_layout.setLayoutParams(top_layout_layout_params);

        // 4, icon view
        iconView = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(icon_size, icon_size);
        iconParams.leftMargin = horizontal_margine;
        iconParams.rightMargin = horizontal_margine_right;
        iconView.setLayoutParams(iconParams);
        iconView.setId(2);

        // 5, top view layout
        LinearLayout top_view_layout = new LinearLayout(context);
        RelativeLayout.LayoutParams top_view_layout_pams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        top_view_layout.setOrientation(LinearLayout.VERTICAL);
        top_view_layout.setGravity(Gravity.CENTER_VERTICAL);
        // RIGHT_OF and ALIGN_BOTTOM on id 2 place the text column to the right of the icon, with
        // its bottom lined up with the icon's bottom.
        top_view_layout_pams.addRule(RelativeLayout.RIGHT_OF, 2);
        top_view_layout_pams.addRule(RelativeLayout.ALIGN_BOTTOM, 2);
        top_view_layout.setLayoutParams(top_view_layout_pams);

        // 6, title view
        titleView = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_icon_size);
        titleView.setTextColor(Color.parseColor("#000000"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine();
        titleView.setEllipsize(TruncateAt.END);

        // 7, rating bar
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Built with the platform's small rating-bar style so the stars fit the header row.
        ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        ratingBar.setLayoutParams(ratingParams);

        // 8, installs view
        installsView = new TextView(context);
        LinearLayout.LayoutParams installsParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        installsView.setLayoutParams(installsParams);
        installsView.setTextColor(Color.parseColor("#626262"));
        installsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, des_text_size);

        // 9, v
        View v = new View(context);
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 2);
        // The divider side margins are fixed at 20 raw pixels, not screen fractions.
        param1.leftMargin = 20;
        param1.rightMargin = 20;
        v.setBackgroundColor(Color.parseColor("#d9d9d9"));
        v.setLayoutParams(param1);

        // 10, scroll view
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, item_scroll_height);
        scrollParams.topMargin = top_bottom_margine_1;
        scrollParams.bottomMargin = top_bottom_margine_1;
        scrollView.setLayoutParams(scrollParams);
        scrollView.setHorizontalScrollBarEnabled(false);

        LinearLayout scrollLayout = new LinearLayout(context);
        scrollLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        NativeAd nativeAd = (NativeAd) ad;
        // One ImageView is added per interstitial creative, each item_scroll_width wide with a
        // left gap of screenWidth*0.025 (27 px on a 1080 px wide screen), so the strip scrolls
        // once the items exceed the screen width.
        final int imageSize = nativeAd.getCreativesFor(AdCategory.INTERSTITIAL).size();
        for (int i = 0; i < imageSize; i++) {
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(item_scroll_width, LayoutParams.MATCH_PARENT);
            itemParams.leftMargin = horizontal_margine_item;
            ImageView itemImage = new ImageView(context);
            // Each creative is clickable and goes to onClick, so tapping any of them counts as an
            // ad click.
            itemImage.setOnClickListener(this);
            itemImage.setScaleType(ScaleType.FIT_XY);
            itemImage.setLayoutParams(itemParams);
            new ImageLoadTask(itemImage, nativeAd.getCreativesFor(AdCategory.INTERSTITIAL).get(i),
                    AdFormat.INTERSTITIALAD.value).execute();
            scrollLayout.addView(itemImage);
        }

        // 11, v
        View v2 = new View(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 2);
        params2.leftMargin = 20;
        params2.rightMargin = 20;
        v2.setBackgroundColor(Color.parseColor("#d9d9d9"));
        v2.setLayoutParams(params2);

        // 12, button layout
        RelativeLayout buttonLayout = new RelativeLayout(context);
        buttonLayout
                .setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, button_layout_height));
        // Unlike the two card layouts, which use a local variable, this layout assigns the
        // installButton field.
        installButton = new Button(context);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, button_height);
        buttonParams.topMargin = button_layout_height / 5;
        buttonParams.leftMargin = horizontal_margine;
        buttonParams.rightMargin = horizontal_margine;
        GradientDrawable gdw2 = new GradientDrawable();
        gdw2.setShape(GradientDrawable.RECTANGLE);
        gdw2.setCornerRadius(15);
        gdw2.setColor(Color.parseColor("#679f37"));
        installButton.setLayoutParams(buttonParams);
        installButton.setGravity(Gravity.CENTER);
        installButton.setText("INSTALL NOW");
        installButton.setTextColor(Color.WHITE);
        installButton.setTypeface(Typeface.DEFAULT_BOLD);
        installButton.setBackgroundDrawable(gdw2);
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, button_text_size);
        installButton.setOnClickListener(this);

        // 0, frame
        frameLayout.addView(closeButton);
        // Every view is configured before this point and attaching starts here; the frame stacks
        // its two children in the order they are added.
        frameLayout.addView(linearLayout);

        // 1, linear layout
        linearLayout.addView(top_layout_layout);
        linearLayout.addView(v);
        linearLayout.addView(scrollView);
        // The strip's row goes inside the scroll view as its one child, the only child a
        // HorizontalScrollView accepts.
        scrollView.addView(scrollLayout);
        linearLayout.addView(v2);
        linearLayout.addView(buttonLayout);

        // 2, top view layout
        buttonLayout.addView(installButton);
        top_layout_layout.addView(iconView);
        top_layout_layout.addView(top_view_layout);

        // 3, top view layout
        top_view_layout.addView(titleView);
        top_view_layout.addView(ratingBar);
        top_view_layout.addView(installsView);

        return frameLayout;

    }

    /**
     * Landscape page for app ads: a grey column with the creative strip on top and a white bottom
     * bar holding the icon, title, rating with installs and an install button, with the close
     * button layered at the top right. On a 1920x1080 screen the strip is 734 px tall (1080*0.68)
     * with 440 px wide items (734*0.6), a 75 px top margin (1080*0.07) and a 32 px bottom margin
     * (1080*0.03).
     */
    private View buildScrollLayout() {
        screenWidth = AdHelper.getScreenSize(context)[0];
        screenHeight = AdHelper.getScreenSize(context)[1];

        FrameLayout.LayoutParams parms;
        RelativeLayout.LayoutParams pams;

        int item_scroll_height = (int) (screenHeight * 0.68f);
        // Close size and padding are fractions of the screen height, 59 and 21 px for a 1080 px
        // tall screen; here the padding sits inside the box rather than being added to it.
        int close_button_view_size = (int) (screenHeight * 0.055);
        int close_button_view_size_padding = (int) (screenHeight * 0.02);
        int top_bottom_margine = (int) (screenHeight * 0.07);
        int top_bottom_margine_1 = (int) (screenHeight * 0.03);
        int horizontal_margine_item = (int) (screenWidth * 0.03);
        int item_scroll_width = (int) (item_scroll_height * 0.6);
        int icon_size = (int) (screenHeight * 0.12);
        int horizontal_margine = (int) (screenWidth * 0.025);
        int horizontal_margine_right = (int) (screenWidth * 0.025);
        int bottom_layout_padding = (int) (screenHeight * 0.015);
        int title_text_size = (int) (screenHeight * 0.05);
        int button_text_size = (int) (screenHeight * 0.042);
        int button_height = (int) (screenHeight * 0.12);
        int des_text_size = (int) (screenHeight * 0.035);
        int horizontal_margine_item_rating_bar = (int) (screenWidth * 0.05);
        int button_margin_top = (int) (screenHeight * 0.01);
        int button_margin_bottom = (int) (screenHeight * 0.01);
        int button_margin_left = horizontal_margine;
        int button_margin_right = horizontal_margine;

        // 1, Main Layout
        rootLayout = new RelativeLayout(context);
        android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        rootLayout.setLayoutParams(params);

        // 0, top frame
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 0.1 close_button_view
        parms = new FrameLayout.LayoutParams(close_button_view_size, close_button_view_size);
        closeButton = new ImageView(context);
        parms.gravity = Gravity.RIGHT | Gravity.TOP;
        closeButton.setPadding(0, close_button_view_size_padding, close_button_view_size_padding, 0);
        closeButton.setLayoutParams(parms);
        closeButton.setImageDrawable(EmbeddedImage.SCENES_BTN_CLOSE_NEW.decodeDrawable());
        closeButton.setOnClickListener(new CloseClickListener4(this));

        // 1, T_1 layout
        LinearLayout T_1 = new LinearLayout(context);
        T_1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        T_1.setBackgroundColor(Color.parseColor("#c8c9c9"));
        T_1.setOrientation(LinearLayout.VERTICAL);
        // 1.1 item scroll view
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, item_scroll_height);
        scrollParams.topMargin = top_bottom_margine;
        scrollParams.bottomMargin = top_bottom_margine_1;
        scrollView.setLayoutParams(scrollParams);
        scrollView.setBackgroundColor(Color.parseColor("#c8c9c9"));
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout scrollLayout = new LinearLayout(context);
        scrollLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        NativeAd nativeAd = (NativeAd) ad;
        final int imageSize = nativeAd.getCreativesFor(AdCategory.INTERSTITIAL).size();
        for (int i = 0; i < imageSize; i++) {
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(item_scroll_width, LayoutParams.MATCH_PARENT);
            itemParams.leftMargin = horizontal_margine_item;
            ImageView itemImage = new ImageView(context);
            itemImage.setOnClickListener(this);
            itemImage.setScaleType(ScaleType.FIT_XY);
            itemImage.setLayoutParams(itemParams);
            new ImageLoadTask(itemImage, nativeAd.getCreativesFor(AdCategory.INTERSTITIAL).get(i),
                    AdFormat.INTERSTITIALAD.value).execute();
            scrollLayout.addView(itemImage);
        }
        // 1.2 bottom layout: icon, name, rating, installs and button
        RelativeLayout T_2 = new RelativeLayout(context);
        T_2.setBackgroundColor(Color.parseColor("#ffffff"));
        // Ids 1 to 3 serve the RelativeLayout rules in this tree: the name column sits right of id
        // 2 (the icon) and the button right of id 3 (the name column).
        T_2.setId(1);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        T_2.setPadding(0, bottom_layout_padding, 0, bottom_layout_padding);
        T_2.setLayoutParams(bottomParams);
        // T_2.1 icon
        iconView = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(icon_size, icon_size);
        iconParams.leftMargin = horizontal_margine;
        iconParams.rightMargin = horizontal_margine_right;
        iconView.setLayoutParams(iconParams);
        iconView.setId(2);
        // T_2.2 name_install_layout
        RelativeLayout Name_Install_layout = new RelativeLayout(context);
        Name_Install_layout.setId(3);
        // The name column wraps its width, which leaves the rest of the bar to the install button
        // on its right.
        RelativeLayout.LayoutParams nameInstallParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        Name_Install_layout.setGravity(Gravity.CENTER_VERTICAL);
        nameInstallParams.addRule(RelativeLayout.RIGHT_OF, 2);
        Name_Install_layout.setLayoutParams(nameInstallParams);
        // T_2.2.1 title view
        titleView = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The title is pinned to the top of the name column and the rating row to its bottom, and
        // the column matches the bar's height, so the two stay at opposite edges.
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleView.setLayoutParams(titleParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_text_size);
        titleView.setTextColor(Color.parseColor("#000000"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine();
        titleView.setEllipsize(TruncateAt.END);
        // T_2.2.2 rating bar and installs layout
        LinearLayout Rating_Des_layout = new LinearLayout(context);
        pams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        pams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        Rating_Des_layout.setOrientation(LinearLayout.HORIZONTAL);
        Rating_Des_layout.setLayoutParams(pams);
        // 1). ratingbar
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingParams.rightMargin = horizontal_margine_item_rating_bar;
        ratingBar.setLayoutParams(ratingParams);
        ratingBar.setNumStars(5);
        // 2). installs
        installsView = new TextView(context);
        LinearLayout.LayoutParams installsParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        installsView.setLayoutParams(installsParams);
        installsView.setTextColor(Color.parseColor("#626262"));
        installsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, des_text_size);

        // T_2.3 button
        installButton = new Button(context);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, button_height);
        buttonParams.rightMargin = button_margin_right;
        buttonParams.topMargin = button_margin_top;
        buttonParams.bottomMargin = button_margin_bottom;
        buttonParams.leftMargin = button_margin_left;
        // A MATCH_PARENT width combined with RIGHT_OF 3 stretches the button from the name column
        // to the bar's right edge, less its margins.
        buttonParams.addRule(RelativeLayout.RIGHT_OF, 3);
        GradientDrawable gdw2 = new GradientDrawable();
        gdw2.setShape(GradientDrawable.RECTANGLE);
        gdw2.setCornerRadius(15);
        gdw2.setColor(Color.parseColor("#679f37"));
        installButton.setLayoutParams(buttonParams);
        installButton.setGravity(Gravity.CENTER);
        installButton.setTextColor(Color.WHITE);
        installButton.setTypeface(Typeface.DEFAULT_BOLD);
        installButton.setBackgroundDrawable(gdw2);
        installButton.setText("INSTALL NOW");
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, button_text_size);
        installButton.setOnClickListener(this);

        // 0, frame
        frameLayout.addView(T_1);
        // Added after T_1, so within the frame the close button is drawn above the strip and the
        // bar.
        frameLayout.addView(closeButton);
        rootLayout.addView(frameLayout);

        scrollView.addView(scrollLayout);
        Rating_Des_layout.addView(ratingBar);
        Rating_Des_layout.addView(installsView);
        Name_Install_layout.addView(titleView);
        Name_Install_layout.addView(Rating_Des_layout);
        T_2.addView(iconView);
        T_2.addView(Name_Install_layout);
        T_2.addView(installButton);
        T_1.addView(scrollView);
        // The bottom bar comes after the fixed-height strip and, being MATCH_PARENT, takes the
        // remaining column height.
        T_1.addView(T_2);

        return rootLayout;
    }


    /**
     * Shared handler for the root, the creatives and the install buttons. It finishes the host
     * first, then notifies the app's listener when a builder is registered in AdStateHolder, then
     * reports the click through tracker. The later steps still run because finish only schedules
     * the close.
     */
    @Override
    public void onClick(View v) {
        super.activity.finish();

        // OnclickListener
        if (AdStateHolder.getInstance().adBuild != null)
            AdStateHolder.getInstance().adBuild.mAdListener.onAdClicked();
        // tracking
        tracker.adClicked(ad);
    }

    /**
     * Stores the three values onCreate restores, under the same keys. A renamed key here needs the
     * matching change in onCreate, or a recreated host would find no ad and close.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        bundle.putBoolean("hasStatics", impressed);
        bundle.putString("placement_id", placementId);
        bundle.putParcelable("mAd", ad);
    }

    /**
     * Only forwards to BaseActivity; nothing held by this class is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}

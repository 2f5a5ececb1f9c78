/*
 * Assembles a native ad view whose fixed height comes from the ah value's a(), in dp. Inside a
 * width-bounded, centred container, a vertical column stacks an optional header, an optional 180
 * dp media view and an ad card, and an AdChoices view is added over them. Which pieces appear and
 * how tall the card is depend only on the ah constant, through the constructor's switch,
 * hasCompactLayout and getComponentHeight.
 */
package com.facebook.ads.internal.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.ah;
import com.facebook.ads.AdViewStyle;

import java.util.Arrays;

public class NativeAdLayout extends RelativeLayout {
    private final AdViewStyle adConfig;
    private final com.facebook.ads.NativeAd nativeAd;
    private final DisplayMetrics displayMetrics;

    public NativeAdLayout(Context context, com.facebook.ads.NativeAd nativeAd, ah layout, AdViewStyle adConfig) {
        super(context);
        this.setBackgroundColor(adConfig.b());
        this.adConfig = adConfig;
        this.nativeAd = nativeAd;
        this.displayMetrics = context.getResources().getDisplayMetrics();

        // a() is in dp and is scaled to pixels, so 300 becomes 900 px at density 3.
        int adViewHeight = layout.a();
        this.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                Math.round(adViewHeight * this.displayMetrics.density)));

        // -- Use a container to constrain the max ad width to 375dp and
        // center it within the main component.
        final BoundedWidthLayout adContainer = new BoundedWidthLayout(context);
        // At density 2 these bounds are 560 and 750 px.
        adContainer.setMinWidth(Math.round(280.0f * this.displayMetrics.density));
        adContainer.setMaxWidth(Math.round(375.0f * this.displayMetrics.density));
        LayoutParams containerLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        adContainer.setLayoutParams(containerLayoutParams);
        this.addView(adContainer);

        // -- Add a LinearLayout to assemble the Ad headline, media, and body components
        final LinearLayout adWrapper = new LinearLayout(context);
        adWrapper.setOrientation(LinearLayout.VERTICAL);
        LayoutParams wrapperLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        adWrapper.setLayoutParams(wrapperLayoutParams);

        adContainer.addView(adWrapper);

        // -- Show Ad Headline (HEIGHT_400 only) and media (HEIGHT_300 and above)
        switch (layout) {
            case HEIGHT_400:
                this.addHeaderView(adWrapper);
            case HEIGHT_300:
                this.addMediaView(adWrapper);
                break;
        }

        // -- Add the ad card with the Icon and the Call To Action button
        this.addAdComponents(adWrapper, layout);

        // -- Add the AdChoices View to the main container
        AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd);
        // The cast relies on AdChoicesView already holding RelativeLayout params; null or another
        // type would throw here.
        RelativeLayout.LayoutParams adChoicesViewParams = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
        adChoicesViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adChoicesViewParams.setMargins(
                Math.round(4.0f * this.displayMetrics.density),
                Math.round(4.0f * this.displayMetrics.density),
                Math.round(4.0f * this.displayMetrics.density),
                Math.round(4.0f * this.displayMetrics.density));
        adContainer.addView(adChoicesView);
    }

    private void addMediaView(final ViewGroup container) {
        final RelativeLayout adMediaViewContainer = new RelativeLayout(this.getContext());
        // 180 dp is the amount getComponentHeight subtracts for the layouts that show media.
        adMediaViewContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(180.0f * this.displayMetrics.density)));
        adMediaViewContainer.setBackgroundColor(this.adConfig.b());

        // -- MediaView
        final MediaView mediaView = new MediaView(this.getContext());
        adMediaViewContainer.addView(mediaView);
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) (180.0f * this.displayMetrics.density));
        containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mediaView.setLayoutParams(containerLayoutParams);
        mediaView.setAutoplay(this.adConfig.j());
        mediaView.setNativeAd(nativeAd);

        container.addView(adMediaViewContainer);
    }

    private void addHeaderView(final ViewGroup target) {
        LinearLayout adTextLayout = new com.facebook.ads.internal.view.component.AdTextLayout(getContext(), this.nativeAd, this.adConfig);
        // A fixed 110 dp header; with media it fills part of the total height alongside the card.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(110.0f * this.displayMetrics.density));
        adTextLayout.setLayoutParams(params);
        target.addView(adTextLayout);
    }

    private void addAdComponents(final ViewGroup target, ah layout) {
        // AdCard
        final com.facebook.ads.internal.view.component.AdCardView adCard = new com.facebook.ads.internal.view.component.AdCardView(
                getContext(),
                this.nativeAd,
                this.adConfig,
                hasCompactLayout(layout),
                getComponentHeight(layout));
        // The same dp height is passed to AdCardView and converted to rounded pixels here.
        adCard.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        Math.round(getComponentHeight(layout) * this.displayMetrics.density)));
        target.addView(adCard);

        // -- Enable AdCard Icon and Call To Action to be clicked
        this.nativeAd.a(this, Arrays.asList(adCard.getIconView(), adCard.getCallToActionView()));
    }

    /**
     * HEIGHT_300 and HEIGHT_120 get the compact card; HEIGHT_400 and HEIGHT_100 do not.
     */
    private boolean hasCompactLayout(ah layout) {
        return layout == ah.HEIGHT_300 ||
                layout == ah.HEIGHT_120;
    }

    /**
     * Returns the card height in dp: the part of a() left after the media view and, for
     * HEIGHT_400, after the header too.
     */
    private int getComponentHeight(ah layout) {
        switch (layout) {
            case HEIGHT_400:
                // With an a() of 400, the card is (400 − 180) / 2 = 110 dp. With the 110 dp header
                // and 180 dp media, that sums to 400.
                return (layout.a() - 180) / 2;
            case HEIGHT_300:
                // An a() of 300 leaves 120 dp below the media view.
                return layout.a() - 180;
            case HEIGHT_100:
            case HEIGHT_120:
                return layout.a();
        }
        // Any constant not listed yields 0, giving a zero-height card.
        return 0;
    }
}

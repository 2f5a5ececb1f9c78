/*
 * Builds a native ad card. A margined vertical column holds a horizontal row with the icon, a
 * title block and a call-to-action button, plus an optional auto-fitting body text below it.
 * Height is split by layout weight, with the row at 3 and the body at 1, and the icon is sized
 * from the card height to fill the row. After measuring, the card removes the icon if the title
 * lays out too few characters, then measures again. The icon and button views are exposed through
 * getters.
 */
package com.facebook.ads.internal.view.component;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdViewStyle;
import com.facebook.ads.NativeAd;
import com.facebook.ads.internal.view.AdComponentFactory;
import com.facebook.ads.internal.view.AutoFitTextView;

public class AdCardView
        extends LinearLayout {
    /**
     * Kept as a field so onMeasure can remove the icon from this row.
     */
    private LinearLayout contentLayout;
    private ImageView iconView;
    private TextView callToActionView;
    /**
     * Kept as a field because onMeasure checks how much of its title was laid out.
     */
    private AdTitleView titleView;

    /**
     * height is treated as density-independent units: the icon size derived from it is multiplied
     * by density, and 30 of it is taken as the column's top and bottom margins.
     */
    public AdCardView(final Context context, final NativeAd nativeAd, final AdViewStyle adConfig, final boolean showBody, final int height) {
        super(context);

        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        this.setVerticalGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(VERTICAL);

        final LinearLayout layoutWithPadding = new LinearLayout(this.getContext());
        layoutWithPadding.setOrientation(VERTICAL);
        layoutWithPadding.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A 15 dp margin on each side, so 30 dp vertically, which is what calculateIconSize
        // subtracts from height.
        linearLayoutParams.setMargins(Math.round(15 * displayMetrics.density), Math.round(15 * displayMetrics.density), Math.round(15 * displayMetrics.density), Math.round(15 * displayMetrics.density));
        layoutWithPadding.setLayoutParams(linearLayoutParams);

        this.addView(layoutWithPadding);

        this.contentLayout = new LinearLayout(this.getContext());
        // Zero height with weight 3 lets the row share the column's height with the body, weight
        // 1, in a 3:1 ratio; without a body the row takes the full height.
        linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        this.contentLayout.setOrientation(HORIZONTAL);
        this.contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        linearLayoutParams.weight = 3.0f;
        this.contentLayout.setLayoutParams(linearLayoutParams);

        layoutWithPadding.addView(this.contentLayout);

        this.iconView = new AdIconView(this.getContext());

        // For example, height 100 with the body gives (100 - 30) * 3 / 4 = 52.5, truncated to 52;
        // without the body it gives 70.
        final int iconSize = calculateIconSize(showBody, height);

        linearLayoutParams = new LinearLayout.LayoutParams(Math.round(iconSize * displayMetrics.density), Math.round(iconSize * displayMetrics.density));
        // The 15 dp right margin separates the icon from the title block.
        linearLayoutParams.setMargins(0, 0, Math.round(15 * displayMetrics.density), 0);
        this.iconView.setLayoutParams(linearLayoutParams);

        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), this.iconView);

        this.contentLayout.addView(this.iconView);

        final LinearLayout titleRow = new LinearLayout(this.getContext());
        titleRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleRow.setOrientation(HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);

        this.contentLayout.addView(titleRow);

        this.titleView = new AdTitleView(this.getContext(), nativeAd, adConfig);

        linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        linearLayoutParams.setMargins(0, 0, Math.round(15 * displayMetrics.density), 0);

        // With the button at weight 0.25, spare row width goes to the title and the button in a
        // 2:1 ratio.
        linearLayoutParams.weight = 0.5f;
        this.titleView.setLayoutParams(linearLayoutParams);

        titleRow.addView(this.titleView);

        this.callToActionView = new TextView(this.getContext());
        this.callToActionView.setPadding(Math.round(6 * displayMetrics.density), Math.round(6 * displayMetrics.density), Math.round(6 * displayMetrics.density), Math.round(6 * displayMetrics.density));

        this.callToActionView.setText(nativeAd.getAdCallToAction());
        this.callToActionView.setTextColor(adConfig.getButtonTextColor());
        this.callToActionView.setTextSize(14);
        this.callToActionView.setTypeface(adConfig.getTypeface(), Typeface.BOLD);
        // Long labels wrap to a second line and are then cut with an ellipsis, while the button
        // stays centred.
        this.callToActionView.setMaxLines(2);
        this.callToActionView.setEllipsize(TextUtils.TruncateAt.END);
        this.callToActionView.setGravity(Gravity.CENTER);

        final GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setColor(adConfig.getButtonColor());
        // The corner radius scales with density, but the stroke width of 1 below is in raw pixels.
        gradientDrawable.setCornerRadius(5 * displayMetrics.density);
        gradientDrawable.setStroke(1, adConfig.getButtonBorderColor());

        this.callToActionView.setBackgroundDrawable(gradientDrawable);

        linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.weight = 0.25f;
        this.callToActionView.setLayoutParams(linearLayoutParams);

        titleRow.addView(this.callToActionView);

        if (showBody) {
            final AutoFitTextView autoFitTextView = new AutoFitTextView(this.getContext());
            autoFitTextView.setText(nativeAd.getAdBody());

            AdComponentFactory.applyBodyStyle(autoFitTextView, adConfig);

            // Lets the body shrink to one size step below the configured body text size.
            autoFitTextView.setMinTextSize(adConfig.getBodyTextSize() - 1);

            // Zero height with weight 1 gives the body one quarter of the column beside the row's
            // three.
            linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            linearLayoutParams.weight = 1.0f;
            autoFitTextView.setLayoutParams(linearLayoutParams);

            // Keeps the body text against the bottom edge of its quarter of the column.
            autoFitTextView.setGravity(Gravity.BOTTOM);

            layoutWithPadding.addView(autoFitTextView);
        }
    }

    public ImageView getIconView() {
        return this.iconView;
    }

    public TextView getCallToActionView() {
        return this.callToActionView;
    }

    // The content row takes 3 weight units, plus 1 for the body text when it is shown.
    private int calculateIconSize(final boolean showBody, final int height) {
        return (int) ((height - 30) * (3.0 / (3 + (showBody ? 1 : 0))));
    }

    // Drops the icon when the title cannot show enough of its characters.
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final TextView titleTextView = this.titleView.getTitleTextView();
        // The end offset of the last laid-out line is how many title characters fit; for example,
        // a 30-character title needs at least 21, so if only 18 fit, the icon is removed.
        if (titleTextView.getLayout().getLineEnd(titleTextView.getLineCount() - 1) < this.titleView.getMinVisibleTitleCharacters()) {
            this.contentLayout.removeView(this.iconView);
            // A second measure is needed so that the width freed by the icon goes to the title
            // row.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

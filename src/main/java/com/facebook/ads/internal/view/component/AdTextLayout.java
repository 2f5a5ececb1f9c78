/*
 * Builds a text-only ad block. Inside a 15 dp margin, a centred vertical column shows the ad
 * subtitle on one ellipsized line, styled like a title, with the ad body below it cut to two lines
 * and a trailing ellipsis. Both text styles come from AdComponentFactory using the given
 * AdViewStyle.
 */
package com.facebook.ads.internal.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdViewStyle;
import com.facebook.ads.NativeAd;
import com.facebook.ads.internal.view.AdComponentFactory;

public class AdTextLayout
        extends LinearLayout {
    public AdTextLayout(final Context context, final NativeAd nativeAd, final AdViewStyle adConfig) {
        super(context);

        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        final LinearLayout textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setGravity(Gravity.CENTER);
        textContainer.setVerticalGravity(Gravity.CENTER_VERTICAL);

        final LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Margins are 15 dp converted to pixels and rounded; a density of 2 gives 30 px on each
        // side.
        linearLayoutParams.setMargins(Math.round(15 * displayMetrics.density), Math.round(15 * displayMetrics.density), Math.round(15 * displayMetrics.density), Math.round(15 * displayMetrics.density));
        textContainer.setLayoutParams(linearLayoutParams);

        this.addView(textContainer);

        TextView subtitleView = new TextView(this.getContext());
        subtitleView.setText(nativeAd.getAdSubtitle());
        // The subtitle uses the title style, so it matches the titles used in other ad layouts.
        AdComponentFactory.applyTitleStyle(subtitleView, adConfig);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setSingleLine(true);

        textContainer.addView(subtitleView);

        TextView bodyView = new TextView(this.getContext());
        bodyView.setText(nativeAd.getAdBody());
        AdComponentFactory.applyBodyStyle(bodyView, adConfig);
        bodyView.setEllipsize(TextUtils.TruncateAt.END);
        bodyView.setMaxLines(2);

        textContainer.addView(bodyView);
    }
}

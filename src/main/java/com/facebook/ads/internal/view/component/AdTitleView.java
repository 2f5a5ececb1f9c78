/*
 * Stacks an auto-fitting title above a content view from AdComponentFactory and records how many
 * title characters must be visible, which AdCardView checks after measuring to decide whether to
 * drop its icon.
 */
package com.facebook.ads.internal.view.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdViewStyle;
import com.facebook.ads.NativeAd;
import com.facebook.ads.internal.view.AdComponentFactory;
import com.facebook.ads.internal.view.AutoFitMultiLineTextView;

public class AdTitleView
        extends LinearLayout {
    private AutoFitMultiLineTextView titleView;
    private int minVisibleTitleCharacters;

    public AdTitleView(final Context context, final NativeAd nativeAd, final AdViewStyle adConfig) {
        super(context);

        this.setOrientation(VERTICAL);
        this.setVerticalGravity(Gravity.CENTER_VERTICAL);

        this.titleView = new AutoFitMultiLineTextView(this.getContext(), 2);
        // The title may shrink to two size steps below the configured title size before it is cut.
        this.titleView.setMinTextSize(adConfig.getTitleTextSize() - 2);
        this.titleView.setText(nativeAd.getAdTitle());

        AdComponentFactory.applyTitleStyle(this.titleView, adConfig);

        this.titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.addView(titleView);

        // Capped at 21 characters: a 15-character title needs all 15 visible, while a 40-character
        // title needs only 21.
        this.minVisibleTitleCharacters = Math.min(nativeAd.getAdTitle().length(), 21);

        final View contentLayout = AdComponentFactory.createContentLayout(context, nativeAd, adConfig);
        this.addView(contentLayout);
    }

    public TextView getTitleTextView() {
        return this.titleView;
    }

    public int getMinVisibleTitleCharacters() {
        return this.minVisibleTitleCharacters;
    }
}

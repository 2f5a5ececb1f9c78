/*
 * Builds the pieces of a native ad view: a content row that shows either a rating bar or the ad's
 * body text, plus two styling helpers that take colour, size and typeface from an AdViewStyle.
 * Title and body styling share the typeface from a(). They differ only in which colour and size
 * getters they read and in the bold style for titles.
 */
package com.facebook.ads.internal.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.AdViewStyle;

public abstract class AdComponentFactory {
    public static LinearLayout createContentLayout(Context context, com.facebook.ads.NativeAd nativeAd, AdViewStyle adConfig) {
        LinearLayout contentLayout = new LinearLayout(context);
        com.facebook.ads.z rating = nativeAd.k();

        // The rating bar is used only when k() returns non-null and its a() is at least 3. For
        // example, an a() of 2.5 or a null result falls through to the body text from j().
        if (rating != null && rating.a() >= 3) {
            RatingBar ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);

            ratingBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ratingBar.setStepSize(0.1f);
            ratingBar.setIsIndicator(true);
            // The star count is b() truncated to int. Step 0.1 lets a value such as 4.3 draw a
            // partial star, and indicator mode keeps the bar read-only.
            ratingBar.setNumStars((int) rating.b());
            ratingBar.setRating((float) rating.a());
            contentLayout.addView(ratingBar);
        } else {
            AutoFitTextView bodyTextView = new AutoFitTextView(context);

            bodyTextView.setText(nativeAd.j());
            // Body text gets the body colour and size, not the bold title style.
            applyBodyStyle(bodyTextView, adConfig);
            contentLayout.addView(bodyTextView);
        }
        return contentLayout;
    }

    public static void applyTitleStyle(TextView textView, AdViewStyle adConfig) {
        textView.setTextColor(adConfig.c());
        textView.setTextSize(adConfig.h());
        textView.setTypeface(adConfig.a(), Typeface.BOLD);
    }

    public static void applyBodyStyle(TextView textView, AdViewStyle adConfig) {
        textView.setTextColor(adConfig.d());
        textView.setTextSize(adConfig.i());
        textView.setTypeface(adConfig.a());
    }
}

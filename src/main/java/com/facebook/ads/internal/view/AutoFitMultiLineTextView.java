/*
 * A multi-line TextView that, on each layout, shrinks its text in 0.5 steps until it fits the
 * given height within its line limit, ending with an ellipsis. The requested size stays in
 * textSize, so every layout starts again from it rather than from the last shrunken size.
 */
package com.facebook.ads.internal.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

public class AutoFitMultiLineTextView extends TextView {
    private float minTextSize = 8.0f;
    private int maxLines;
    private float textSize;

    public AutoFitMultiLineTextView(Context context, int maxLines) {
        super(context);
        setMaxLines(maxLines);
        setEllipsize(TextUtils.TruncateAt.END);
        // Layout resets the size to this one, kept in sp as setTextSize takes it.
        textSize = getTextSize() / getResources().getDisplayMetrics().scaledDensity;
    }

    public void setMinTextSize(float minTextSize_) {
        minTextSize = minTextSize_;
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    @Override
    public void setTextSize(float size) {
        textSize = size;
        super.setTextSize(size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // One extra line is allowed while measuring, so text overflowing maxLines shows up as
        // extra height. The full requested size is restored before measuring.
        super.setMaxLines(maxLines + 1);
        super.setTextSize(textSize);

        int width = r - l;
        int height = b - t;

        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));

        if (getMeasuredHeight() > height) {
            float size = textSize;
            // From a size of 14 with the 8.0 floor, this tries 13.5, 13 and so on down to 8.0 at
            // most, which is twelve measurements. It stops at the first size that passes both the
            // height and line checks.
            while ((size > minTextSize)) {
                size -= 0.5f;
                super.setTextSize(size);

                measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.UNSPECIFIED);

                if (getMeasuredHeight() <= height && getLineCount() <= maxLines) {
                    break;
                }
            }
        }
        // The real line limit is put back, so text still too tall at the floor is cut with an
        // ellipsis.
        super.setMaxLines(maxLines);

        // The view keeps the bounds it was given, whatever the trial measurements reported.
        setMeasuredDimension(width, height);
        super.onLayout(changed, l, t, r, b);
    }
}

/*
 * A one-line TextView that shrinks its text in 0.5 steps at layout time until it fits the width,
 * down to a floor of 8 by default, and ends with an ellipsis. currentTextSize holds the requested
 * size, so each layout starts from it.
 */
package com.facebook.ads.internal.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

public class AutoFitTextView extends TextView {
    private float minTextSize = 8.0f;
    private float currentTextSize;

    public AutoFitTextView(Context context) {
        super(context);
        super.setSingleLine();
        super.setMaxLines(1);

        // The pixel text size divided by density gives the starting size in density-independent
        // units.
        currentTextSize = getTextSize() / context.getResources().getDisplayMetrics().density;
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setMinTextSize(float minTextSize_) {
        // A floor above the current size is ignored; a floor of 20 with a current size of 14 keeps
        // the old floor.
        if (minTextSize_ <= currentTextSize) {
            minTextSize = minTextSize_;
        }
    }

    /**
     * Both line setters ignore callers, leaving the limit of 1 that the constructor set through
     * super.
     */
    @Override
    public void setMaxLines(int maxLines) {
        // no-op
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        // no-op
    }

    @Override
    public void setTextSize(float size) {
        currentTextSize = size;
        super.setTextSize(size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;

        int origMeasuredHeight = getMeasuredHeight();
        int origMeasuredWidth = getMeasuredWidth();

        float size = currentTextSize;

        // Each pass measures without constraints, measure(0, 0), and stops at the first size whose
        // width fits. For example, starting at 16 with the text fitting at 12, sizes 16 down to 12
        // are tried, which is nine passes.
        while (size >= minTextSize) {
            super.setTextSize(size);

            // Calculate measured text size
            measure(0, 0);

            if (getMeasuredWidth() <= width) {
                break;
            }

            size -= 0.5F;
        }

        // Reset to original dimensions if new text size is too large
        if (getMeasuredWidth() > width) {
            measure(
                    MeasureSpec.makeMeasureSpec(origMeasuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(origMeasuredHeight, MeasureSpec.EXACTLY));
        }

        // The view keeps the size it was measured at before this layout. The loop only chooses the
        // text size, which stays at the last one tried.
        setMeasuredDimension(origMeasuredWidth, origMeasuredHeight);
        super.onLayout(changed, l, t, r, b);
    }
}

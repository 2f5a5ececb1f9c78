package com.facebook.ads.internal.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A container whose width stays between a minimum and a maximum, whatever its parent offers.
 */
public class BoundedWidthLayout extends RelativeLayout {
    private int minWidth;
    private int maxWidth = Integer.MAX_VALUE;

    public BoundedWidthLayout(Context context) {
        super(context);
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        requestLayout();
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When minWidth exceeds maxWidth the outer max wins, so the minimum holds. With maxWidth
        // 300, minWidth 100 and an offer of 500, the width is 300.
        int width = Math.max(this.minWidth, Math.min(this.maxWidth, MeasureSpec.getSize(widthMeasureSpec)));
        // The height spec passes through unchanged; only the width is forced.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}

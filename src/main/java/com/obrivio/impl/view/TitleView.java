/*
 * A FrameLayout that centres one ImageView showing the embedded REDIRECT_LOADING_IMG drawable. Its
 * size comes from screen-size index 1 in landscape and index 0 in portrait.
 */
package com.obrivio.impl.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.obrivio.impl.ads.AdHelper;
import com.obrivio.impl.images.EmbeddedImage;

public class TitleView extends FrameLayout {

    private int containerWidth;

    public TitleView(Context context) {
        super(context);

        int orientation =context.getResources().getConfiguration().orientation;
        // With an undefined orientation, containerWidth stays 0, so the image gets a 0x0 size.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            containerWidth = AdHelper.getScreenSize(context)[1];
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT){
            containerWidth = AdHelper.getScreenSize(context)[0];
        }

        // The image is 60% of the chosen dimension wide and 30% of that wide. Example: a dimension
        // of 1080 gives 648 x 194, since 648 * 0.3 = 194.4 is truncated.
        int titleWidth = (int)(containerWidth * 0.6);
        int titleHeight = (int)(titleWidth * 0.3);

        ImageView titleView = new ImageView(context);
        FrameLayout.LayoutParams titleViewParams = new FrameLayout.LayoutParams(titleWidth, titleHeight);
        titleViewParams.gravity = Gravity.CENTER;
        titleView.setScaleType(ScaleType.CENTER_CROP);
        titleView.setLayoutParams(titleViewParams);
        titleView.setImageDrawable(EmbeddedImage.REDIRECT_LOADING_IMG.decodeDrawable());
        addView(titleView);
    }
}

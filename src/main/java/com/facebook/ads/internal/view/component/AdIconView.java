package com.facebook.ads.internal.view.component;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows an ad's icon whole, scaled to fit its square.
 */
public class AdIconView extends ImageView {
    public AdIconView(Context context) {
        super(context);
        // FIT_CENTER keeps the aspect ratio, so the whole icon shows inside the view.
        setScaleType(ScaleType.FIT_CENTER);
    }
}

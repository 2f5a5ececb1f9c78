/* Stand-in for the network's public SDK: the marker that a view is an ad, placed by its parent. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd nativeAd) {
        super(context);
        setText("Ad");
        setTextSize(10);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.GRAY);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
    }
}

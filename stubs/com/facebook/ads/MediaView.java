/* Stand-in for the network's public SDK: the view of a native ad's main image. */
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

public class MediaView extends ImageView {
    private boolean autoplay;

    public MediaView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setAutoplay(boolean autoplay) {
        // Only stored here; the SDK's MediaView uses it to decide whether video autoplays.
        this.autoplay = autoplay;
    }

    public void setNativeAd(NativeAd nativeAd) {
        NativeAd.downloadAndDisplayImage(nativeAd.e(), this);
    }
}

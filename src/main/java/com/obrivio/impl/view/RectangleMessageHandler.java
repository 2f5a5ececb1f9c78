/*
 * Processes AdLoader messages for a RectangleBannerView on the Looper it was created with. Code
 * 4096 makes the ad current, resets the per-ad state and starts two image loads, banner creative
 * and icon. Both report to the view's RectangleLoadListener, which builds the layout after both
 * finish. Code 4098 forwards the AdError to the view's listener if there is one.
 */
package com.obrivio.impl.view;

import android.os.Handler;
import android.os.Message;

import com.obrivio.Ad;
import com.obrivio.AdError;
import com.obrivio.impl.ads.AdCategory;
import com.obrivio.impl.format.AdFormat;
import com.obrivio.impl.model.NativeAd;
import com.obrivio.impl.image.ImageLoadTask;

import java.util.ArrayList;

final class RectangleMessageHandler extends Handler {

    private RectangleBannerView rectangleView;

    RectangleMessageHandler(RectangleBannerView rectangleView) {
        this.rectangleView = rectangleView;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.arg1) {
            // ad loaded
            case 4096:
                rectangleView.ad = (Ad) msg.obj;

                // Reset before any load starts, so a count left from an earlier ad can't match the
                // new list's size early. Resetting impressed lets bindAd report this ad's
                // impression.
                rectangleView.imageUrls = new ArrayList<>();
                rectangleView.loadedCount = 0;
                rectangleView.impressed = false;

                // Icon first, then the creative. A list of size 2 makes the load listener wait for
                // two onLoaded calls.
                rectangleView.imageUrls.add(rectangleView.ad.getIcon());

                NativeAd nativeAd = (NativeAd) rectangleView.ad;

                // AdLoader only checks that the creative list exists, so it can still be empty
                // here. In that case NO_MATERIAL is reported and no load starts, so the layout is
                // not built.
                if (nativeAd.getCreativesFor(AdCategory.RECTANGLE_BANNER).size() > 0) {
                    rectangleView.imageUrls.add(((NativeAd) rectangleView.ad).getCreativesFor(
                            AdCategory.RECTANGLE_BANNER).get(0));

                    ImageLoadTask imageLoadTask = new ImageLoadTask(rectangleView.context, nativeAd.getCreativesFor(
                            AdCategory.RECTANGLE_BANNER).get(0), rectangleView.loadCallback,
                            AdFormat.INTERSTITIALAD.value);
                    imageLoadTask.execute();

                    ImageLoadTask iconLoadTask = new ImageLoadTask(rectangleView.context, rectangleView.ad
                            .getIcon(), rectangleView.loadCallback, AdFormat.INTERSTITIALAD.value);
                    iconLoadTask.execute();
                } else {
                    if (rectangleView.adListener != null) {
                        rectangleView.adListener.onAdError(AdError.NO_MATERIAL);
                    }
                }
                break;
            // load failed
            case 4098:
                AdError errorCode = (AdError) msg.obj;
                if (rectangleView.adListener != null) {
                    rectangleView.adListener.onAdError(errorCode);
                }
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}

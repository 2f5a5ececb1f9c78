package com.facebook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.internal.view.AutoFitMultiLineTextView;
import com.facebook.ads.internal.view.NativeAdLayout;
import com.facebook.ads.internal.view.component.AdCardView;
import com.facebook.ads.internal.view.component.AdTextLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Native template: NativeAdLayout builds header, media, card and AdChoices for each height. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLayoutTest extends FbTestBase {

    @Test
    public void templateBuildsEachHeightWithClickableIconAndCallToAction() throws Exception {
        servePlacement("T1", 0, nativeEntry("Template"));
        NativeAd ad = new NativeAd(app, "T1");
        List<String> clicks = new ArrayList<>();
        ad.setAdListener(new NativeAdTest.Listener() {
            @Override
            public void onAdClicked(Ad clicked) {
                clicks.add("clicked");
            }
        });
        ad.a();
        waitFor(ad::c);
        Activity activity = Robolectric.setupActivity(Activity.class);

        for (ah height : ah.values()) {
            NativeAdLayout layout = new NativeAdLayout(activity, ad, height, new AdViewStyle());
            activity.setContentView(layout);
            layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height.a(), View.MeasureSpec.EXACTLY));
            layout.layout(0, 0, 1000, height.a());

            RelativeLayout container = (RelativeLayout) layout.getChildAt(0);
            assertEquals(375, container.getMeasuredWidth());
            assertTrue(container.getChildAt(1) instanceof AdChoicesView);
            LinearLayout wrapper = (LinearLayout) container.getChildAt(0);
            int parts = wrapper.getChildCount();
            assertEquals(height == ah.HEIGHT_400 ? 3 : height == ah.HEIGHT_300 ? 2 : 1, parts);
            assertEquals(height == ah.HEIGHT_400, wrapper.getChildAt(0) instanceof AdTextLayout);
            assertEquals(parts > 1, find(wrapper, MediaView.class).size() == 1);

            AdCardView card = (AdCardView) wrapper.getChildAt(parts - 1);
            assertEquals("Template", find(card, TextView.class).get(0).getText().toString());
            assertEquals(4.5f, find(card, RatingBar.class).get(0).getRating(), 0.01);
            assertEquals("Install", card.getCallToActionView().getText().toString());
            card.getIconView().performClick();
            card.getCallToActionView().performClick();
        }
        assertEquals(8, clicks.size());
    }

    @Test
    public void autoFitTextKeepsItsTextSizeWhenNoneWasSet() {
        AutoFitMultiLineTextView text = new AutoFitMultiLineTextView(app, 2);
        float size = text.getTextSize();
        text.setText("Title");
        text.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 1000, 200);
        assertTrue(size > 0);
        assertEquals(size, text.getTextSize(), 0.01);
    }
}

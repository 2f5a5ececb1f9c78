package com.facebook.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.internal.AdHostListener;
import com.facebook.ads.internal.InternalAdError;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import testsupport.StandInTest;
import testsupport.TestSettings;

/** Runs the stand-in ad server and points the SDK's ad server setting at it. */
public abstract class FbTestBase extends StandInTest {

    @Before
    public void pointSettingAtServer() {
        TestSettings.put(app, "fb_ad_server", server.url("/fb"));
    }

    /** Serves {"placement": {"refresh_ms": refreshMs, "ads": [ads...]}} for the placement. */
    protected void servePlacement(String placementId, long refreshMs, String... ads) {
        server.answer("/fb/" + placementId, json("{'placement': {'refresh_ms': " + refreshMs
                + ", 'ads': [" + String.join(",", ads) + "]}}"));
    }

    /** A native ad entry whose fields are named after the title. */
    protected String nativeEntry(String title) {
        return json("{'type': 'native', 'data': {'title': '" + title + "', 'body': '" + title
                + " body', 'call_to_action': 'Install', 'icon': '" + server.url("/" + title + "-icon.png")
                + "', 'image': '" + server.url("/" + title + "-image.png") + "', 'click_url': '"
                + server.url("/" + title + "-click") + "', 'rating': 4.5, 'rating_scale': 5}}");
    }

    protected static String json(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }

    /** Makes the activity's window visible, as the window manager does on a device. */
    protected static void showWindow(Activity activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of a tree that are of the type, depth first. */
    protected static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Records what an AdHost tells its owner. */
    protected static class Recorder extends AdHostListener {
        public final List<String> events = new ArrayList<>();
        public final List<View> views = new ArrayList<>();
        public InternalAdError error;

        @Override
        public void onAdReady() {
            events.add("ready");
        }

        @Override
        public void onAdShown(View view) {
            events.add("shown");
            views.add(view);
        }

        @Override
        public void onAdImpression() {
            events.add("impression");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdExpanded() {
            events.add("expanded");
        }

        @Override
        public void onAdCollapsed() {
            events.add("collapsed");
        }

        @Override
        public void onAdError(InternalAdError error) {
            events.add("error");
            this.error = error;
        }
    }
}

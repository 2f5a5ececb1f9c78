/*
 * Stand-in for the network's public SDK: a native ad (its callers also know it as r and
 * NativeAdInfo). It loads through the project's AdHost of the native type, or comes loaded from a
 * batch (aj), and holds the served fields; a click on a registered view opens the served link.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.internal.AdHost;
import com.facebook.ads.internal.AdSize;
import com.facebook.ads.internal.adapters.NativeAdapter;
import com.facebook.ads.internal.d.AdType;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAd implements Ad {
    /** An image of the ad; a() is its URL. */
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String a() {
            return url;
        }
    }

    private final Context context;
    private final String placementId;
    private final AdListenerForwarder forwarder = new AdListenerForwarder(this) {
        @Override
        public void onAdReady() {
            data = ((NativeAdapter) host.getAdapter()).getData();
            super.onAdReady();
        }
    };
    private AdHost host;
    private JSONObject data;
    private final List<View> clickViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    NativeAd(Context context, String placementId, JSONObject data) {
        this(context, placementId);
        this.data = data;
    }

    public void setAdListener(AdListener listener) {
        forwarder.listener = listener;
    }

    /** Loads the ad. */
    public void a() {
        b();
        host = new AdHost(context, placementId, AdType.NATIVE, AdSize.NATIVE, forwarder);
        host.loadAd();
    }

    /** Destroys the loader; the loaded fields stay. */
    public void b() {
        if (host != null) {
            host.destroy();
            host = null;
        }
    }

    /** Whether the ad's fields are loaded. */
    public boolean c() {
        return data != null;
    }

    public Image d() {
        return new Image(field("icon"));
    }

    public Image e() {
        return new Image(field("image"));
    }

    public String f() {
        return field("title");
    }

    public String g() {
        return field("body");
    }

    public String i() {
        return field("call_to_action");
    }

    /** The line shown where a rating would be. */
    public String j() {
        return field("social_context");
    }

    /** The rating, or null. */
    public z k() {
        return data == null || !data.has("rating") ? null
                : new z(data.optDouble("rating"), data.optDouble("rating_scale", 5));
    }

    public String l() {
        return placementId;
    }

    /** Unregisters the clickable views. */
    public void r() {
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews.clear();
    }

    public void registerViewForInteraction(View view) {
        a(view, Collections.singletonList(view));
    }

    /** Registers the views of the ad's view that open the ad on a click. */
    public void a(View view, List<View> clickables) {
        r();
        for (View clickable : clickables) {
            clickable.setOnClickListener(v -> onClick());
            clickViews.add(clickable);
        }
    }

    public String getAdTitle() {
        return f();
    }

    public String getAdSubtitle() {
        return field("subtitle");
    }

    public String getAdBody() {
        return g();
    }

    public String getAdCallToAction() {
        return i();
    }

    public Image getAdIcon() {
        return d();
    }

    /** Fetches the image in the background and shows it in the view. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        if (image == null || image.a().isEmpty()) {
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(image.a()).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
            } catch (Exception e) {
                Log.w("NativeAd", "image failed: " + image.a(), e);
            }
        }).start();
    }

    private void onClick() {
        com.facebook.ads.internal.a.a action =
                com.facebook.ads.internal.a.b.a(context, Uri.parse(field("click_url")));
        if (action != null) {
            action.b();
        }
        forwarder.onAdClicked();
    }

    private String field(String name) {
        return data == null ? "" : data.optString(name);
    }
}

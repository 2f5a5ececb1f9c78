package com.leo.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdViewStyle;
import com.facebook.ads.NativeAd;
import com.facebook.ads.ah;
import com.facebook.ads.internal.view.NativeAdLayout;
import com.leo.platformlib.LeoAdPlatform;
import com.leo.platformlib.business.request.Campaign;
import com.leo.platformlib.business.request.engine.Ad;
import com.leo.platformlib.business.request.engine.LeoListener;
import com.leo.platformlib.business.source.ConfigLoader;
import com.leo.platformlib.entity.AdSequenceEntry;
import com.leo.platformlib.entity.NativeAdType;
import com.obrivio.AdError;
import com.obrivio.BatAdBuild;
import com.obrivio.BatAdType;
import com.obrivio.BatBannerAd;
import com.obrivio.BatInterstitialAd;
import com.obrivio.BatNativeAd;
import com.obrivio.IAdListener;
import com.obrivio.ObrivioLib;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The example app: one screen that calls the library as an app does, one call after the other,
 * and prints one line for each call with what came back. ExampleLauncher runs it.
 */
public class ExampleActivity extends Activity {

    /** The app's ad slots, served by the facebook, obrivio and max engines. */
    static final String[] SLOTS = {"feed-fb", "feed-ob", "feed-max"};

    /** Set once every call has had its answer. */
    public volatile boolean done;

    /**
     * Steps, their callbacks and every view change run on the main Looper, which ExampleLauncher
     * advances by hand; nothing here runs until it does.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Calls wait here and run one at a time. Each load path calls next() exactly once when its
     * answer is in, so a call never overlaps the one before.
     */
    private final Deque<Runnable> steps = new ArrayDeque<>();
    private LinearLayout page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        // The slot loads run first, in the order of SLOTS, before the obrivio and template calls.
        for (String slot : SLOTS) {
            steps.add(() -> loadSlot(slot));
        }
        steps.add(() -> loadObrivio("NATIVE", BatAdType.NATIVE.getType()));
        steps.add(() -> loadObrivio("BANNER", BatAdType.Banner.NORMAL.getType()));
        steps.add(() -> loadObrivio("RECTANGLE", BatAdType.Banner.RECTANGLE.getType()));
        steps.add(() -> loadObrivio("INTERSTITIAL", BatAdType.INTERSTITIAL.getType()));
        steps.add(this::loadTemplate);

        // The calls cannot start yet: awaitConfig holds them back until the config is in.
        LeoAdPlatform.getInstance().start(this, true);
        awaitConfig();
    }

    private static void print(String line) {
        System.out.println(line);
    }

    /** Runs the next call once the main thread is free; done when none is left. */
    private void next() {
        handler.post(() -> {
            Runnable step = steps.poll();
            if (step == null) {
                done = true;
            } else {
                step.run();
            }
        });
    }

    private void awaitConfig() {
        // Polls again every 50 ms on the main thread until the SDK config and the last slot's
        // entries are both present.
        if (ConfigLoader.getInstance(this).getSdkConfig() == null
                || LeoAdPlatform.getInstance().adConfig.getEntries(SLOTS[SLOTS.length - 1]) == null) {
            handler.postDelayed(this::awaitConfig, 50);
            return;
        }
        // Builds " feed-fb=key/name feed-ob=…", with a slot's entries joined with no separator
        // between them.
        StringBuilder slots = new StringBuilder();
        for (String slot : SLOTS) {
            slots.append(' ').append(slot).append('=');
            for (AdSequenceEntry entry : LeoAdPlatform.getInstance().adConfig.getEntries(slot)) {
                slots.append(entry.key).append('/').append(entry.name);
            }
        }
        print("LeoAdPlatform.start -> config in:" + slots);
        next();
    }

    private void loadSlot(String slot) {
        Ad ad = new Ad(slot);
        ad.load(new NativeAdType(), new LeoListener() {
            @Override
            public void onLeoAdLoadFinished(int status, List<Campaign> campaigns, String msg) {
                Campaign campaign = campaigns.get(0);
                print("Ad(" + slot + ").load -> onLeoAdLoadFinished " + status + " " + msg + ": \""
                        + campaign.getAppName() + "\" / \"" + campaign.getDescription() + "\"");
                TextView view = new TextView(ExampleActivity.this);
                view.setText(campaign.getAppName());
                page.addView(view);
                // Registers the view and then clicks it, so the click path is exercised on every
                // loaded slot.
                ad.registView(view, campaign);
                view.performClick();
                // Only the two end-of-load callbacks call next(); onLeoAdClick does not, because a
                // click does not end the call.
                next();
            }

            @Override
            public void onAdLoadFailed(int status, String msg) {
                print("Ad(" + slot + ").load -> onAdLoadFailed " + status + " " + msg);
                next();
            }

            @Override
            public void onLeoAdClick(Campaign campaign, String msg) {
                print("Ad(" + slot + ").registView, click -> onLeoAdClick " + msg);
            }
        });
    }

    private void loadObrivio(String type, int typeValue) {
        // The unit id is "ob-" plus the lowercased label, so "NATIVE" gives "ob-native".
        ObrivioLib.load(new BatAdBuild.Builder(this, "ob-" + type.toLowerCase(), typeValue,
                new ObrivioListener("ObrivioLib.load " + type)).build());
    }

    /** Prints what the com.obrivio SDK hands back for one load, and goes on to the next call. */
    private class ObrivioListener implements IAdListener {
        private String call;

        ObrivioListener(String call) {
            this.call = call;
        }

        @Override
        public void onAdLoadFinish(Object ad) {
            String loaded = call + " -> onAdLoadFinish " + ad.getClass().getSimpleName();
            if (ad instanceof BatNativeAd) {
                List<String> names = new ArrayList<>();
                for (com.obrivio.Ad offer : ((BatNativeAd) ad).getAds()) {
                    names.add(offer.getName());
                }
                print(loaded + " " + names);
            } else if (ad instanceof BatBannerAd) {
                View view = ((BatBannerAd) ad).getView();
                page.addView(view);
                // the banner lays itself out once this callback returns
                handler.post(() -> print(loaded + " showing " + texts(view)));
            } else {
                print(loaded);
                // The label changes before show(), so onAdShowed, onAdClosed and onAdClicked print
                // as show results rather than load results.
                call = "BatInterstitialAd.show";
                ((BatInterstitialAd) ad).show();
            }
            // Posts the next call, so it runs only after this callback and anything posted before
            // it, such as the banner print.
            next();
        }

        @Override
        public void onAdError(AdError error) {
            print(call + " -> onAdError " + error.getMsg());
            next();
        }

        @Override
        public void onAdShowed() {
            print(call + " -> onAdShowed");
        }

        @Override
        public void onAdClosed() {
            print(call + " -> onAdClosed");
        }

        @Override
        public void onAdClicked() {
            print(call + " -> onAdClicked");
        }
    }

    private void loadTemplate() {
        NativeAd ad = new NativeAd(this, "fb-template");
        ad.setAdListener(new AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad failed, com.facebook.ads.AdError error) {
                print("NativeAd(fb-template).a -> onError " + error.a() + " " + error.b());
                next();
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad loaded) {
                NativeAdLayout layout = new NativeAdLayout(ExampleActivity.this, ad, ah.HEIGHT_300, new AdViewStyle());
                page.addView(layout);
                print("NativeAd(fb-template).a -> onAdLoaded; NativeAdLayout HEIGHT_300 showing " + texts(layout));
                next();
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad clicked) {
                print("NativeAd(fb-template) -> onAdClicked");
            }
        });
        ad.a();
    }

    /** The texts a view tree shows. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // A view that is not a ViewGroup gets zero passes. Texts come depth first, each parent
        // before its children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}

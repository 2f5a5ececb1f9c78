package com.obrivio.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obrivio.Ad;
import com.obrivio.AdError;
import com.obrivio.BatAdBuild;
import com.obrivio.BatAdListener;
import com.obrivio.LogUtil;
import com.obrivio.impl.ads.AdCategory;
import com.obrivio.impl.ads.AdHelper;
import com.obrivio.impl.ads.BaseTask;
import com.obrivio.impl.ads.ClickStore;
import com.obrivio.impl.ads.RequestType;
import com.obrivio.impl.interstitial.InterstitialActivity;
import com.obrivio.impl.model.ClickRecord;
import com.obrivio.impl.model.NativeAd;
import com.obrivio.impl.model.OfferList;
import com.obrivio.impl.model.RedirectRecord;
import com.obrivio.impl.preload.HttpClient2;
import com.obrivio.impl.preload.OfferLoader;
import com.obrivio.impl.preload.OfferPreloader;
import com.obrivio.impl.preload.RequestParams;
import com.obrivio.impl.statistics.StatisticsManager;

import java.util.List;
import java.util.Map;

/**
 * Requests the offers of one placement, and reports the impressions, clicks and installs of its
 * ads. The ads are the NativeAds that AdHelper.buildAdList makes; expiredTime is when a preloaded
 * market url expires.
 */
public class NativeAdManager {

    public static String TAG = NativeAdManager.class.getName();

    public Context context;
    private final String placement;
    private BatAdListener listener;

    public NativeAdManager(Context context) {
        this(context, null);
    }

    public NativeAdManager(Context context, String placement) {
        this.context = context;
        this.placement = placement;
    }

    public void setBatAdListener(BatAdListener listener) {
        this.listener = listener;
    }

    /**
     * Posts an offer request and hands the offers left by buildAdList to the listener on the main
     * thread, or NO_OFFERS. Offers must have a creative of the build's sizes, else of the
     * category's.
     */
    public void requestRealtime(final AdCategory category, final BatAdBuild build, int format) {
        LogUtil.out(TAG, "request format " + format + ", placement " + placement);
        new BaseTask() {
            @Override
            protected Object doInBackground() {
                RequestParams params = new RequestParams(RequestType.NATIVE, context);
                params.placementId = placement;
                params.displayStyle = category;
                params.creatives = !TextUtils.isEmpty(build.getCreatives()) ? build.getCreatives()
                        : category != null ? category.creativeKey : null;
                // toParams reads the settings first, the offer url among them
                Map<String, String> form = params.toParams();
                String reply = new HttpClient2().post(params.source.url, form);
                if (TextUtils.isEmpty(reply)) {
                    return null;
                }
                OfferList offers = new OfferList(reply, System.currentTimeMillis());
                int adsNum = build.getAdsNum() > 0 ? build.getAdsNum() : OfferUtil.getAdsNum(context);
                return AdHelper.buildAdList(true, context, offers.slots, adsNum, params.creatives, placement,
                        offers.adRequest, offers.adRequest.requestId);
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void onPostExecute(Object result) {
                List<Ad> ads = (List<Ad>) result;
                if (listener == null) {
                    return;
                } else if (ads == null || ads.isEmpty()) {
                    listener.onAdError(AdError.NO_OFFERS);
                } else {
                    listener.onAdSuccess(ads);
                }
            }
        }.execute();
    }

    public void adImpressed(Ad ad) {
        NativeAd offer = (NativeAd) ad;
        report(AdHelper.buildUrl(context, offer.impressionUrl, offer.placementId, offer.oid, offer.getCampId()));
    }

    /**
     * Stores the click and reports its url; then route 1 shows the redirect screen while the click
     * url is followed to the market url, and route 0 opens the store at once.
     */
    public void adClicked(Ad ad) {
        NativeAd offer = (NativeAd) ad;
        ClickStore.save(context, new ClickRecord(offer.getCampId(), System.currentTimeMillis(), offer.installCallbackUrl,
                offer.getPackageName(), offer.placementId, offer.clickUrl, offer.expiredTime, offer.getClickRoute(),
                offer.oid, offer.errorDefClick));
        report(AdHelper.buildUrl(context, offer.clickUrl, offer.placementId, offer.oid, offer.getCampId()));
        if (offer.getClickRoute() == 1) {
            InterstitialActivity.start(context, offer);
        } else {
            AdHelper.redirectToStore(context, redirectRecord(offer));
        }
    }

    /** An installed offer app without a recent click asks for new offers, telling the server. */
    public void handleInstalledApp(boolean isOfferApp, String packageName) {
        if (isOfferApp) {
            OfferLoader loader = new OfferLoader(context, null);
            loader.installParam = packageName;
            loader.execute();
        }
    }

    public void onClean() {
        listener = null;
    }

    /** Follows the click urls of the route 1 offers ahead of a click. */
    public static void redirectOffers(Context context, OfferList offers) {
        List<Ad> ads = AdHelper.buildAdList(false, context, offers.slots, 0, null, null, offers.adRequest,
                offers.adRequest.requestId);
        for (Ad ad : ads) {
            if (ad.getClickRoute() == 1) {
                OfferPreloader.preloadOffer(context, redirectRecord((NativeAd) ad), null, false);
            }
        }
    }

    private static RedirectRecord redirectRecord(NativeAd offer) {
        return new RedirectRecord(offer.getCampId(), offer.getPackageName(), offer.clickUrl, offer.expiredTime,
                offer.errorDefClick);
    }

    private void report(Uri.Builder url) {
        if (url != null) {
            StatisticsManager.getInstance(context).report(url.toString());
        }
    }
}

/*
 * Loads native-ad offers in the background and keeps them in one static in-memory cache shared by
 * every instance. A new request is made only when the cache is empty or expired, or when
 * installParam is set. After a request, it persists the response, hands the offers to
 * NativeAdManager, schedules an expiry check and clears all stored click records. The callback
 * receives the static cache on the post-execute step.
 */
package com.obrivio.impl.preload;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obrivio.AdUtil;
import com.obrivio.LogUtil;
import com.obrivio.impl.NativeAdManager;
import com.obrivio.impl.OfferUtil;
import com.obrivio.impl.ads.BaseTask;
import com.obrivio.impl.ads.ClickStore;
import com.obrivio.impl.ads.RequestType;
import com.obrivio.impl.model.OfferList;

public class OfferLoader extends BaseTask {

    private static final String TAG =OfferLoader.class.getName();

    /**
     * This field is shared by every loader. requestOffers fills it, getCachedOffers fills it from
     * storage when it is empty, and clearCache empties it.
     */
    private static OfferList cache;
    private Context context;
    private OfferCallback callback;
    /**
     * Setting this to a non-empty value forces a fresh request even when the cached offers are
     * still valid. It is also sent as the "inst" parameter.
     */
    public String installParam;

    public OfferLoader(Context context, OfferCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Holds a lock on the TAG string so concurrent loaders do not request or overwrite the cache
     * at the same time. Returns the response text, or null when the cache was reused.
     */
    private String requestOffers() {
        synchronized (TAG) {
            if (cache == null || cache.isExpired() || !TextUtils.isEmpty(installParam)) {
                RequestParams params = new RequestParams(RequestType.NATIVE, context);
                params.creatives = AdUtil.getSettingsSharedPreferences(context).getString("obrivio_api_param_creatives", "");
                params.installParam = installParam;
                String result = new HttpClient2().post(params.source.url, params.toParams());
                long now = System.currentTimeMillis();
                if (TextUtils.isEmpty(result)) {
                    // 服务端返回为空时使用默认数据
                    LogUtil.out(TAG, "somthing wrong with server!");
                    // If the server response is empty, the default data is cached and persisted in
                    // its place, so later steps still receive an offer list.
                    result = OfferList.getDefaultData();
                }
                // The request time, not the time of the response, is passed in with the data.
                cache = new OfferList(result, now);
                LogUtil.out(TAG, "request offers from server");
                if (!TextUtils.isEmpty(result)) {
                    // 保存的数据以请求时间开头
                    SharedPreferences.Editor editor = AdUtil.getSharedPreferences("sharedpreferences_obrivio_offers", context).edit();
                    // The stored value is the time in ms followed directly by the response text,
                    // with no separator between them.
                    editor.putString("obrivio_offers_respobj_json", now + result);
                    editor.commit();
                }
                // NativeAdManager receives the new cache before the expiry check is scheduled.
                NativeAdManager.redirectOffers(context, cache);
                OfferPreloader.scheduleExpiryCheck(context);
                // 清除已点击列表
                SharedPreferences.Editor clicksEditor = AdUtil.getSharedPreferences(
                        "sharedpreferences_obrivio_ad_clicks_offers", ClickStore.getInstance(context).context).edit();
                clicksEditor.clear();
                clicksEditor.commit();
                ClickStore.clickCache.clear();
                return result;
            } else {
                return null;
            }
        }
    }

    /**
     * When the cache is empty, it is filled from OfferUtil.getOffers and kept for later calls.
     * This method locks on the class, not on TAG.
     */
    public static synchronized OfferList getCachedOffers(Context context) {
        if (cache == null) {
            cache = OfferUtil.getOffers(context);
            LogUtil.out(TAG, "从缓存中获取数据:" + cache);
        }
        return cache;
    }

    /**
     * After this call, the next requestOffers always makes a network request, and the next
     * getCachedOffers loads from storage.
     */
    public static void clearCache() {
        cache = null;
    }

    @Override
    protected final Object doInBackground() {
        return requestOffers();
    }

    /**
     * Passes the static cache rather than result, so the callback also gets the existing offers
     * when no request was made.
     */
    @Override
    protected final void onPostExecute(Object result) {
        try {
            if (callback != null) {
                callback.onOffersLoaded(cache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

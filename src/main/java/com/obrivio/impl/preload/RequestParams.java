/*
 * Collects the device, app and SDK details sent with an ad request and turns them into a flat
 * string map for the POST form body. A caller creates it with a request type and Context, sets any
 * optional public fields such as creatives, installParam, placementId or displayStyle, and then
 * calls toParams.
 */
package com.obrivio.impl.preload;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obrivio.AdUtil;
import com.obrivio.impl.OfferUtil;
import com.obrivio.impl.ads.AdCategory;
import com.obrivio.impl.ads.AdHelper;
import com.obrivio.impl.ads.RequestType;
import com.obrivio.impl.model.ClickRoute;

import java.util.HashMap;
import java.util.Map;

public final class RequestParams {

    /**
     * The request type: its url gives the target endpoint, and SCENECONFIG requests skip the
     * ad-count and route parameters.
     */
    public RequestType source;
    public AdCategory displayStyle;//广告显示类型
    public String creatives;
    private Context context;
    public String placementId;
    public String installParam;

    /**
     * Builds a new map on every call. request_id is the current time in ms, so two builds usually
     * differ. Optional keys are added only when their field is set and non-empty.
     */
    public final Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pversion", "5");
        params.put("request_id", String.valueOf(System.currentTimeMillis()));
        params.put("appkey", OfferUtil.getAppKey(context));
        params.put("channel", OfferUtil.getChannel(context));
        params.put("ua", AdUtil.getUserAgent(context));
        params.put("adv_id", AdUtil.getAdvertisingId(context));
        params.put("aid", AdUtil.getAndroidId(context));
        params.put("local", AdUtil.getCountry(context));
        params.put("lang", AdUtil.getLanguage(context));
        params.put("sys_name", Build.VERSION.RELEASE);
        params.put("sys_code", String.valueOf(Build.VERSION.SDK_INT));
        params.put("cversion", String.valueOf(AdUtil.getAppVersionCode(context)));
        params.put("cvname", AdUtil.getAppVersion(context));
        params.put("pkg_name", AdUtil.getPackageName(context));
        params.put("sdk_name", "obrivio_2.1.8");
        params.put("sdk_code", "218");
        params.put("net_type", AdUtil.getNetworkType(context));
        params.put("screen_size", AdUtil.getScreenSize(context));
        params.put("ram", String.valueOf(AdUtil.getTotalMemory()));
        params.put("is_tablet", String.valueOf(AdUtil.isTablet(context)));
        params.put("operator", AdUtil.getCarrier(context));
        params.put("rom", AdUtil.getRomSpace(context));
        params.put("cpu", String.valueOf(AdUtil.getCPU()));
        params.put("mode", AdUtil.getModelName());
        params.put("tz", AdUtil.getTZ(context));
        params.put("is_root", String.valueOf(OfferUtil.isRooted()));
        params.put("is_gp_installed", String.valueOf(AdHelper.isPackageInstalled(context, "com.android.vending")));
        params.put("gp_status", String.valueOf(AdHelper.getMarketState(context)));

        // "inst" is sent only when the caller has set installParam, as OfferLoader does before a
        // request.
        if (!TextUtils.isEmpty(installParam)) {
            params.put("inst", installParam);
        }

        // For every type except SCENECONFIG, this adds the ad count and the route list, which is
        // currently "0,1" from ClickRoute.
        if (source != RequestType.SCENECONFIG) {
            params.put("ads_num", String.valueOf(OfferUtil.getAdsNum(context)));
            params.put("s_click_route", ClickRoute.getRouteList());
        }

        if (!TextUtils.isEmpty(placementId)) {
            params.put("placement_id", placementId);
        }

        if (!TextUtils.isEmpty(creatives)) {
            params.put("creatives", creatives);
        }

        // display_style carries the AdCategory's int value, not its name.
        if (displayStyle != null) {
            params.put("display_style", String.valueOf(displayStyle.value));
        }

        String packageName = null;
        if (!TextUtils.isEmpty(packageName)) {
            params.put("curpkgname", packageName);
        }

        return params;
    }

    /**
     * Only the request type and Context are set here. All other fields are public and are filled
     * in by the caller before toParams.
     */
    public RequestParams(RequestType source, Context context) {
        this.source = source;
        this.context = context;
    }

}

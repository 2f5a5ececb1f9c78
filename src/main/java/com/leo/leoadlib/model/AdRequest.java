/*
 * Base for ad bid requests: subclasses assemble the top-level JSON, and the protected helpers
 * supply the impression, app, device and user objects. The public fields adType, tagId and channel
 * are read by the helpers, so they must be set before buildRequest. Each helper catches
 * JSONException, prints it and returns whatever it had filled in so far.
 */
package com.leo.leoadlib.model;

import android.content.Context;
import android.text.TextUtils;

import com.leo.leoadlib.Constants;
import com.leo.platformlib.tools.DeviceInfoUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdRequest {

    /**
     * Ad type code; 5 means native, and 1, 2 and 3 map to banner, interstitial and splash in
     * Campaign.getCampaign.
     */
    public int adType;
    public String tagId;
    public String channel;
    public String extra;

    public AdRequest() {
    }

    public abstract JSONObject buildRequest(Context context);

    /**
     * 构建 Bid Request 的Impression 对象
     *
     * @return {@link JSONObject}
     */
    protected JSONObject buildImp() {
        // For adType 5 the result holds only the id; NativeBidRequest overrides this method to add
        // the native block.
        JSONObject imp = new JSONObject();
        try {
            // A random UUID with its four dashes removed gives a 32-character hex id, new for each
            // impression.
            imp.put("id", UUID.randomUUID().toString().replace("-", ""));
            // every ad type except native (5)
            if (adType != 5) {
                JSONObject banner = new JSONObject();
                // Banner width and height are always sent as 0.
                banner.put("w", 0);
                banner.put("h", 0);
                imp.put("banner", banner);
                // instl carries the raw adType, for example 1 for banner or 2 for interstitial.
                imp.put("instl", adType);
                imp.put("tagid", tagId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imp;
    }

    /**
     * 构建 Bid Request 的App 对象
     *
     * @param context
     * @return {@link JSONObject}
     */
    protected JSONObject buildApp(Context context) {
        JSONObject app = new JSONObject();
        try {
            app.put("id", DeviceInfoUtil.getPackageName(context));
            app.put("name", DeviceInfoUtil.getAppName(context));
            app.put("ver", DeviceInfoUtil.getAppVersionName(context));
            app.put("bundle", DeviceInfoUtil.getPackageName(context));
            // channel is added only when it is non-null and non-empty.
            if (!TextUtils.isEmpty(channel))
                app.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return app;
    }

    /**
     * 构建Bid Request 的Device 对象
     *
     * @param context
     * @return {@link JSONObject}
     */
    protected JSONObject buildDevice(Context context) {
        JSONObject device = new JSONObject();
        try {
            device.put("dnt", 0);
            device.put("ua", DeviceInfoUtil.getUserAgent());
            device.put("ip", DeviceInfoUtil.getLocalIpAddress());
            JSONObject geo = new JSONObject();
            // Index 0 is read as latitude and 1 as longitude, so the array needs at least two
            // entries.
            double[] coordinates = DeviceInfoUtil.getLocation(context);
            geo.put("lat", coordinates[0]);
            geo.put("lon", coordinates[1]);
            geo.put("country", DeviceInfoUtil.getSimCountryCode(context));
            device.put("geo", geo);
            device.put("did", DeviceInfoUtil.getPlaceholderString(context));
            device.put("dpid", DeviceInfoUtil.getAndroidId(context));
            device.put("mac", DeviceInfoUtil.getMacAddress(context));
            device.put("carrier", DeviceInfoUtil.getSimOperator(context));
            device.put("language", DeviceInfoUtil.getLanguage());
            device.put("make", DeviceInfoUtil.getDeviceBrand());
            device.put("model", DeviceInfoUtil.getDeviceModel());
            device.put("os", DeviceInfoUtil.getPlaceholderString());
            device.put("osv", DeviceInfoUtil.getOsVersion());
            device.put("connectiontype", DeviceInfoUtil.getNetworkType(context));
            device.put("devicetype", Constants.DEVICE_TYPE);
            device.put("s_density", DeviceInfoUtil.getScreenDensity(context));

            // screenSize must hold integer x and y keys; a missing key throws JSONException, which
            // skips every field after it, including orientation and gadid.
            JSONObject screenSize = DeviceInfoUtil.getScreenSize(context);
            device.put("sw", screenSize.getInt("x"));
            device.put("sh", screenSize.getInt("y"));
            device.put("orientation", DeviceInfoUtil.getOrientation(context));
            device.put("gadid", DeviceInfoUtil.getGoogleAdvertisingId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return device;
    }

    /**
     * 构建Bid Request User 对象
     *
     * @param context
     * @return {@link JSONObject}
     */
    protected JSONObject buildUser(Context context) {
        JSONObject user = new JSONObject();
        try {
            // The installed-app value is nested under user.ext.installed_app.
            user.put("ext", new JSONObject().put("installed_app",
                    DeviceInfoUtil.getInstalledApps(context)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

}

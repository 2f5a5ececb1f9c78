/*
 * Builds an OpenRTB-style bid request as JSON objects. createBidRequest combines one impression,
 * an app object, a device object and an empty user object, each built by its own method, plus a
 * tmax. Every builder catches JSONException and prints it, returning the object with whatever
 * fields were put before the failure.
 */
package com.leo.platformlib.tools;

import android.content.Context;
import android.text.TextUtils;

import com.leo.platformlib.business.source.ChannelInfo;
import com.leo.platformlib.config.Constants;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenRtbRequestBuilder {

    public static JSONObject createImp() {
        JSONObject imp = new JSONObject();
        try {
            // A random UUID with dashes removed gives a 32-character hex id, new for every call.
            imp.put("id", UUID.randomUUID().toString().replace("-", ""));
            imp.put("native","");
            imp.put("instl", 5);
            imp.put("tagid", "YOUR_TAG_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imp;
    }

    public static JSONObject createApp(Context context) {
        JSONObject app = new JSONObject();

        try {
            // The package name fills both "id" and "bundle".
            app.put("id", DeviceInfoUtil.getPackageName(context));
            app.put("name", DeviceInfoUtil.getAppName(context));
            app.put("ver", DeviceInfoUtil.getAppVersionName(context));
            app.put("bundle", DeviceInfoUtil.getPackageName(context));

            String channel = ChannelInfo.getChannel();
            // The channel is included only when it is non-null and non-empty.
            if (!TextUtils.isEmpty(channel)) {
                app.put("channel", channel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return app;
    }

    public static JSONObject createDevice(Context ctx) {
        JSONObject device = new JSONObject();

        try {
            device.put("dnt", 0);
            device.put("ua", DeviceInfoUtil.getUserAgent());
            device.put("ip", DeviceInfoUtil.getLocalIpAddress());

            JSONObject geo = new JSONObject();
            // Expects an array with latitude at index 0 and longitude at index 1.
            double[] latLon = DeviceInfoUtil.getLocation(ctx);
            geo.put("lat", latLon[0]);
            geo.put("lon", latLon[1]);
            geo.put("country", DeviceInfoUtil.getSimCountryCode(ctx));

            device.put("geo", geo);
            device.put("did", DeviceInfoUtil.getPlaceholderString(ctx));
            device.put("dpid", DeviceInfoUtil.getAndroidId(ctx));
            device.put("mac", DeviceInfoUtil.getMacAddress(ctx));
            device.put("carrier", DeviceInfoUtil.getSimOperator(ctx));
            device.put("language", DeviceInfoUtil.getLanguage());
            device.put("make", DeviceInfoUtil.getDeviceBrand());
            device.put("model", DeviceInfoUtil.getDeviceModel());
            device.put("os", DeviceInfoUtil.getPlaceholderString());
            device.put("osv", DeviceInfoUtil.getOsVersion());
            device.put("connectiontype", DeviceInfoUtil.getNetworkType(ctx));
            device.put("devicetype", Constants.DEVICE_TYPE);
            device.put("s_density", DeviceInfoUtil.getScreenDensity(ctx));

            JSONObject screenSize = DeviceInfoUtil.getScreenSize(ctx);
            // The screen size object must have integer "x" and "y" keys; a missing key throws
            // JSONException, so orientation and gadid would not be added.
            device.put("sw", screenSize.getInt("x"));
            device.put("sh", screenSize.getInt("y"));

            device.put("orientation", DeviceInfoUtil.getOrientation(ctx));
            device.put("gadid", DeviceInfoUtil.getGoogleAdvertisingId(ctx));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return device;
    }

    // The user object is sent empty
    public static JSONObject createEmptyUser(Context context) {
        return new JSONObject();
    }

    public static JSONObject createBidRequest(Context context) {
        JSONObject bidRequest = new JSONObject();
        try {
            // The request id is generated separately from the impression id, so the two differ.
            bidRequest.put("id", UUID.randomUUID().toString().replace("-", ""));
            // "imp" is an array that always holds exactly one impression.
            bidRequest.put("imp", new JSONArray().put(createImp()));
            bidRequest.put("app", createApp(context));
            bidRequest.put("device", createDevice(context));
            bidRequest.put("user", createEmptyUser(context));
            // In OpenRTB, tmax is the maximum time in milliseconds allowed for bids.
            bidRequest.put("tmax", 300);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bidRequest;
    }
}

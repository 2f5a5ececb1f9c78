/*
 * Holds the process-wide ad platform state. start stores the context and ad key, launches
 * ConfigLoader's source and report requests, and initializes MaxSdk. ConfigLoader later hands each
 * parsed sequence to setAdConfig, which posts an ObrivioInitTask to the main thread when the
 * config's value map is non-empty. Static fields carry the enabled flag, the click-broadcast flag
 * and the preload slot list that other classes read. start must run before any HttpRequester call,
 * because HttpRequester checks getContext().
 */
package com.leo.platformlib;

import android.content.Context;

import com.leo.leoadlib.MaxSdk;
import com.leo.platformlib.business.NetworkListener;
import com.leo.platformlib.business.source.ChannelInfo;
import com.leo.platformlib.business.source.ConfigLoader;
import com.leo.platformlib.entity.AdSequenceConfig;
import com.leo.platformlib.tools.ThreadUtils;

import java.util.List;
import java.util.Map;

public class LeoAdPlatform {

    /**
     * Replaced through setAdConfig with ConfigLoader's own AdSequenceConfig, so later parses in
     * the loader update this same object.
     */
    public AdSequenceConfig adConfig = new AdSequenceConfig();

    private static LeoAdPlatform instance;

    static Context context;

    public static String adKey;

    /**
     * 是否需要发送点击广播
     */
    public static boolean broadcastOnClick = false;

    /**
     * 是否启用此SDK，默认true启用
     */
    private static boolean enabled = true;

    private String channel = "";


    public static boolean initialized = false;

    public static List<String> preloadList;

    public static NetworkListener networkListener = new NetworkChangeListener();

    /**
     * 私有的构造函数。防止其他地方实例化该类
     */
    private LeoAdPlatform() {
    }

    /**
     * 获取LeoAdPlatform实例，单例模式。
     */
    public static synchronized LeoAdPlatform getInstance() {
        if (instance == null) {
            instance = new LeoAdPlatform();
        }
        return instance;
    }

    /**
     * 开始工作。
     * <p>
     * 从线上获取广告中配置数据，更新广告配置信息缓存
     */
    public void start(Context context, boolean _enabled) {

        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        // Set before ConfigLoader.start, because HttpRequester throws IllegalArgumentException
        // while getContext() still returns null.
        LeoAdPlatform.context = context;
        adKey = ChannelInfo.getAdKey();
        LeoAdPlatform.enabled = _enabled;

        ConfigLoader.getInstance(context).start();

        initMaxSdk();
    }

    private static void initMaxSdk() {

        MaxSdk.init(context, context.getPackageName(), adKey, "");

        MaxSdk.getInstance().asyncFetchAdverstingId();

    }


    /**
     * 当需要在点击广告的时候发送广播的话，此处设置为true
     *
     * @param broadcast
     */
    public void needBroadcastOnClick(boolean broadcast) {
        broadcastOnClick = broadcast;
    }


    public void setPreloadSet(List<String> list) {
        // A null list is ignored, which keeps the previous list.
        if (list != null) {
            LeoAdPlatform.preloadList = list;
        }
    }


    public static Context getContext() {
        return context;
    }

    /** 当 广告源配置信息 获取到之后调用该函数进行设置 ,
     * */
    public void setAdConfig(AdSequenceConfig config) {
        if (config != null) {
            this.adConfig = config;
        }
        // Runs even when config is null, and then reuses the current adConfig.
        initThirdPartySdks();
    }

    public static boolean isEnabled() {
        return enabled;
    }


    public static boolean isPreload(String slotId) {
        if (null != LeoAdPlatform.preloadList && LeoAdPlatform.preloadList.size() > 0) {
            return LeoAdPlatform.preloadList.contains(slotId);
        }
        return false;
    }

    private void initThirdPartySdks() {
        Map map = adConfig.toValueMap();

        if (null == map || map.isEmpty()) {
            return;
        }
        ThreadUtils.postToMain(new ObrivioInitTask(this, map));

    }



}

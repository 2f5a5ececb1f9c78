/*
 * Fetches the ad source sequence and the report config from the config host. The parsed sequence
 * goes to LeoAdPlatform, and the report result goes to sdkConfig and MaxAdEngine. start queues
 * SourceTask and ReportTask on a thread pool; each task calls requestSource or reportInfo, whose
 * HttpRequester call blocks and then completes through SourceRequestCallback or
 * ReportRequestCallback. Those callbacks use the shared retry counters and the handler's message
 * codes to retry after 2.5 seconds or to wait for the next_interval refresh.
 */
package com.leo.platformlib.business.source;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.leo.platformlib.LeoAdPlatform;
import com.leo.platformlib.http.HttpRequester;
import com.leo.platformlib.business.request.report.SdkConfig;
import com.leo.platformlib.business.request.engine.MaxAdEngine;
import com.leo.platformlib.entity.AdSequenceConfig;
import com.leo.platformlib.entity.AdSequenceEntry;
import com.leo.platformlib.tools.Debug;
import com.leo.platformlib.tools.EncryptedDeviceInfo;
import com.leo.platformlib.tools.EncryptionUtil;
import com.leo.platformlib.tools.MetaDataUtil;
import com.leo.platformlib.tools.NetworkUtil;
import com.leo.platformlib.tools.OpenRtbRequestBuilder;
import com.leo.platformlib.tools.PackageUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {

    private static ConfigLoader instance;
    ThreadPoolExecutor executor;
    private Context context;

    SourceTask sourceTask;
    /**
     * Retries left for the source chain. It starts at 2, so one request gets at most three
     * attempts before falling back to the periodic refresh; any other value marks the chain as
     * pending for retryPending.
     */
    int sourceRetryCount = 2;
    ReportTask reportTask;
    int reportRetryCount = 2;
    /**
     * Built with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * first calls getInstance; that thread needs a Looper or construction throws.
     */
    Handler handler = new ConfigHandler(this);
    private LeoAdPlatform platform;
    private AdSequenceConfig adSequenceConfig;
    SdkConfig sdkConfig;

    public static ConfigLoader getInstance(Context context) {
        if (instance == null)
            instance = new ConfigLoader(context);
        return instance;
    }

    private ConfigLoader(Context context) {
        this.context = context;
        sourceTask = new SourceTask(this);
        reportTask = new ReportTask(this);
        // Two core threads with an unbounded queue: extra tasks wait in the queue rather than
        // growing the pool toward eight threads.
        executor = new ThreadPoolExecutor(2, 8, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.setRejectedExecutionHandler(new RejectHandler(this));
    }

    public void start() {
        requestSourceSequence();
        requestReport();
    }

    final void requestSourceSequence() {
        sourceRetryCount = 2;
        // Resets the retry budget and drops any queued quick-retry message 1, so that retry does
        // not fire on top of this fresh request.
        handler.removeMessages(1);
        executor.execute(sourceTask);
    }

    final void requestReport() {
        reportRetryCount = 2;
        handler.removeMessages(3);
        executor.execute(reportTask);
    }

    final void scheduleSourceUpdate() {
        Message msg = Message.obtain();
        msg.what = 2;
        handler.removeMessages(2);
        // Until a sequence has been parsed there is no interval, so nothing is scheduled and the
        // chain waits for start or retryPending. next_interval is in seconds: 3600 becomes a delay
        // of 3,600,000 ms.
        if (adSequenceConfig != null) {
            handler.sendMessageDelayed(msg,
                    adSequenceConfig.getNextUpdateTime() * 1000L);
        }
    }

    final void scheduleReportUpdate() {
        Message msg = Message.obtain();
        msg.what = 4;
        handler.removeMessages(4);
        if (adSequenceConfig != null) {
            handler.sendMessageDelayed(msg,
                    adSequenceConfig.getNextUpdateTime() * 1000L);
        }
    }

    void requestSource(SourceCallback callback) {
        boolean isAvailable = NetworkUtil.isNetworkConnected(context);
        if (!isAvailable) {
            Debug.d("AD_LOG_PL", "Network not available");
            if (callback != null) {
                callback.onFailure("Network not available");
            }
            // Offline attempts skip the quick retry. The counter drops below 2, so retryPending
            // picks the chain up when NetworkChangeListener sees a connection.
            sourceRetryCount -= 1;
            scheduleSourceUpdate();
            return;
        }
        Debug.d("AD_LOG_PL", "start request , 请求参数： "
                + new String(EncryptionUtil.decrypt(EncryptedDeviceInfo
                .buildEncryptedRequest(context)))
                + " 请求连接： " + configHost() + "/sdkconfig");

        // Blocks this pool thread until HttpRequester calls SourceRequestCallback, with a 10000 ms
        // budget that HttpRequester splits between the connect and read timeouts.
        HttpRequester.request("post", configHost() + "/sdkconfig",
                10000, null,
                EncryptedDeviceInfo.buildEncryptedRequest(context),
                new SourceRequestCallback(this, callback));
    }

    final void reportInfo() {
        boolean isAvailable = NetworkUtil.isNetworkConnected(context);
        if (!isAvailable) {
            Debug.d("AD_LOG_PL", "Network not available");
            reportRetryCount -= 1;
            scheduleReportUpdate();
            return;
        }

        JSONObject json = OpenRtbRequestBuilder.createBidRequest(context);
        Debug.d("update_sdk_sequence", json.toString());
        HttpRequester.request("post", configHost() + "/source_req",
                10000, null, json.toString().getBytes(),
                new ReportRequestCallback(this));
    }

    /**
     * The config server, a setting of the app (manifest meta-data leo_config_host).
     */
    private static String configHost() {
        return MetaDataUtil.getMetaDataString("leo_config_host", "http://config.example");
    }

    final void saveSourceSequence(byte[] data) {
        ChannelInfo.saveAdSequence(data);
    }

    /**
     * Returns true only when the body is a non-empty JSON object whose providers array parses
     * fully. The result is written into adSequenceConfig in place and handed to
     * LeoAdPlatform.setAdConfig.
     */
    final boolean parseSourceSequence(byte[] data) {
        if (data != null && data.length > 0) {
            if (adSequenceConfig == null) {
                adSequenceConfig = new AdSequenceConfig();
            }
            boolean result = false;
            // 有没有安装facebook
            boolean facebookInstalled = PackageUtil.isPackageInstalled(
                    LeoAdPlatform.getContext(), "com.facebook.katana");
            Debug.d("AD_LOG_PL",
                    "有否安装facebook "
                            + (facebookInstalled ? "有" : "没有"));
            try {
                String msg = new String(data, "UTF-8");
                JSONObject json = new JSONObject(msg);
                if (json.length() > 0) {

                    // The interval fields are optional and keep their previous values when absent
                    // or null. Values set here stay set even if the providers parse below fails.
                    if (!json.isNull("next_interval")) {
                        adSequenceConfig.setNextUpdateTime(json
                                .getLong("next_interval"));
                    }
                    if (!json.isNull("space_interval")) {
                        adSequenceConfig.setRefreshInterval(json
                                .getInt("space_interval"));
                    }
                    if (!json.isNull("cache_interval")) {
                        adSequenceConfig.setRetryLimit(json
                                .getInt("cache_interval"));
                    }

                    Map<String, List<AdSequenceEntry>> seqs = new HashMap<String, List<AdSequenceEntry>>();
                    // providers is required: a missing array throws JSONException, so the whole
                    // parse returns false.
                    JSONArray providers = json
                            .getJSONArray("providers");
                    for (int i = 0; i < providers.length(); i++) {
                        JSONObject provider = providers.getJSONObject(i);
                        String slot = provider.getString("slot");
                        JSONArray srcs = provider
                                .getJSONArray("provider");
                        List<AdSequenceEntry> seqList = new ArrayList<AdSequenceEntry>();
                        for (int j = 0; j < srcs.length(); j++) {
                            JSONObject src = srcs.getJSONObject(j);
                            String name = src.getString("name");
                            // 当没有安装FB的时候，丢弃FB广告源
                            if (!facebookInstalled
                                    && "facebook"
                                    .equals(name))
                                continue;
                            if ("admob".equals(name)) {
                                Debug.d("AD_LOG_PL", "已经不支持admob广告了，丢弃此广告源");
                                continue;
                            }
                            // appkey is optional and becomes an empty string when absent, while
                            // access and max_wait are required for each entry.
                            AdSequenceEntry seq = new AdSequenceEntry();
                            seq.key = name;
                            seq.value = src.optString("appkey");
                            seq.name = src
                                    .getString("access");
                            seq.maxWait = src
                                    .getLong("max_wait");
                            seqList.add(seq);
                        }
                        // A slot whose entries were all dropped is left out of the map.
                        if (seqList.size() > 0) {
                            seqs.put(slot, seqList);
                        }
                    }
                    adSequenceConfig.setSequences(seqs);
                    Debug.d("AD_LOG_PL", "下次更新广告源相隔： "
                            + adSequenceConfig.getNextUpdateTime() + "秒 后");

                    adSequenceConfig.setUpdateTime(System.currentTimeMillis());
                    if (platform == null)
                        platform = LeoAdPlatform.getInstance();
                    Debug.d("AD_LOG_PL", "成功解析广告源信息");
                    // The object is passed by reference, so the platform and the loader share this
                    // one config after the first success.
                    platform.setAdConfig(adSequenceConfig);
                    result = true;
                }
            } catch (UnsupportedEncodingException e) {
                Debug.e("AD_LOG_PL", "解析广告源失败：" + e.getMessage());
                result = false;
            } catch (JSONException e) {
                Debug.e("AD_LOG_PL", "解析广告源失败：" + e.getMessage());
                result = false;
            }
            return result;
        }
        return false;
    }

    public void loadFromCache() {
        // With nothing cached, the empty array is rejected and the current config stays as it is.
        parseSourceSequence(ChannelInfo.loadAdSequence());
    }

    public void retryPending() {
        // A counter still at 2 means that chain has not failed since its last
        // requestSourceSequence or requestReport; any lower value re-requests it.
        if (sourceRetryCount != 2) {
            requestSourceSequence();
        }

        if (reportRetryCount != 2) {
            requestReport();
        }
    }


    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }


    final void updateMaxReqUrl() {
        // Any failure along the chain, such as no "max" source, is logged and leaves
        // MaxAdEngine.bidUrl unchanged.
        try {
            MaxAdEngine.bidUrl = sdkConfig.getSource("max")
                    .getReq().url;
        } catch (Exception e) {
            Debug.e("update_sdk_sequence",
                    "error at updateMaxReqUrl : " + e.getMessage());
        }
    }
}

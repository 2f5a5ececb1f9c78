/*
 * Completes a source request. A body that parses is saved to the cache and the next refresh is
 * scheduled. Failures retry through handler message 1 while sourceRetryCount is above 0, and
 * otherwise wait for the next refresh.
 */
package com.leo.platformlib.business.source;

import com.leo.platformlib.http.HttpCallback;
import com.leo.platformlib.tools.Debug;

class SourceRequestCallback implements HttpCallback {
    final ConfigLoader configLoader;
    final SourceCallback callback;

    SourceRequestCallback(ConfigLoader configLoader, SourceCallback callback) {
        this.configLoader = configLoader;
        this.callback = callback;
    }

    @Override
    public void onError(String msg) {
        Debug.d("update_sdk_sequence",
                "request ad source sequence failed: " + msg);

        // On any error the cached sequence is parsed again first, so the platform keeps a config
        // while the network or server fails.
        configLoader.parseSourceSequence(ChannelInfo.loadAdSequence());

        if (configLoader.sourceRetryCount > 0) {
            Debug.d("AD_LOG_PL", "广告源请求失败，这是第 "
                    + (2 - configLoader.sourceRetryCount + 2)
                    + " 次数请求");
            configLoader.sourceRetryCount -= 1;
            configLoader.handler.removeMessages(1);
            configLoader.handler.sendEmptyMessageDelayed(1,
                    2500L);
        } else {
            Debug.d("AD_LOG_PL", "广告源 onRequestError 3次请求过了，不再请求了,只能等待下次更新时间");
            configLoader.scheduleSourceUpdate();
        }
    }

    @Override
    public void onSuccess(byte[] buf) {
        Debug.d("AD_LOG_PL", "广告源请求 成功，收到数据 ： "
                + new String(buf));
        if (configLoader.parseSourceSequence(buf)) {
            if (callback != null) {
                callback.onSuccess();
                // The counter is reset only when a listener is present.
                configLoader.sourceRetryCount = 2; // 重置重试次数
            }
            configLoader.scheduleSourceUpdate();
            // Saving comes after a successful parse, so the cache only holds bodies that parsed.
            configLoader.saveSourceSequence(buf);
            Debug.d("AD_LOG_PL", "成功保存广告源信息");
        } else {
            if (configLoader.sourceRetryCount > 0) {
                Debug.d("AD_LOG_PL", "广告源解析失败，重新请求，这是第 "
                        + (2
                        - configLoader.sourceRetryCount + 2)
                        + " 次数请求");
                configLoader.sourceRetryCount -= 1;
                configLoader.handler.removeMessages(1);
                // Same 2500 ms quick retry as the error path, with the counter one lower.
                configLoader.handler.sendEmptyMessageDelayed(1,
                        2500L);
            } else {
                configLoader.scheduleSourceUpdate();
                Debug.d("AD_LOG_PL", "广告源解析失败,广告源3次请求过了，不再请求了");
            }
        }
    }
}

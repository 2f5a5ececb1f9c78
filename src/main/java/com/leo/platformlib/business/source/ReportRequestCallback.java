/*
 * Handles the report request result. A parsed SdkConfig is stored in ConfigLoader, the next
 * refresh is scheduled and the Max bid URL is updated. Errors and unparsable bodies retry through
 * handler message 3 until reportRetryCount reaches 0.
 */
package com.leo.platformlib.business.source;

import com.leo.platformlib.http.HttpCallback;
import com.leo.platformlib.business.request.report.SdkConfig;
import com.leo.platformlib.tools.Debug;

class ReportRequestCallback implements HttpCallback {
    final ConfigLoader configLoader;

    ReportRequestCallback(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    @Override
    public void onError(String msg) {
        Debug.d("AD_LOG_PL", "report info request error ：" + msg);
        if (configLoader.reportRetryCount > 0) {
            Debug.d("AD_LOG_PL", "report info 请求失败，这是第 "
                    + (2 - configLoader.reportRetryCount + 2)
                    + " 次数请求");
            configLoader.reportRetryCount -= 1;
            configLoader.handler.removeMessages(3);
            // Removing any queued message 3 first keeps at most one quick retry pending.
            configLoader.handler.sendEmptyMessageDelayed(3,
                    2500L);
        } else {
            Debug.d("AD_LOG_PL", "report info onRequestError 3次请求过了，不再请求了,只能等待下次更新时间");
            configLoader.scheduleReportUpdate();
        }

    }

    @Override
    public void onSuccess(byte[] buf) {
        Debug.d("AD_LOG_PL", "report info 请求成功，收到数据 ： "
                + new String(buf));
        // sdkConfig is overwritten even with null, so getSdkConfig returns null after a failed
        // parse.
        configLoader.sdkConfig = SdkConfig.parse(buf);
        if (null != configLoader.sdkConfig) {
            configLoader.scheduleReportUpdate();
            configLoader.updateMaxReqUrl();

        } else {
            if (configLoader.reportRetryCount > 0) {
                Debug.d("AD_LOG_PL", "report info解析失败，重新请求，这是第 "
                        + (2
                        - configLoader.reportRetryCount + 2)
                        + " 次数请求");
                configLoader.reportRetryCount -= 1;
                configLoader.handler.removeMessages(3);
                configLoader.handler.sendEmptyMessageDelayed(3,
                        2500L);
            } else {
                Debug.d("AD_LOG_PL", "report info 解析失败,3次请求过了，不再请求了");
                configLoader.scheduleReportUpdate();
            }
        }
    }
}

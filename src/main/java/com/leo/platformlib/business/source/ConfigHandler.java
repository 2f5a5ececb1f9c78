/*
 * Dispatches the loader's scheduled work. Codes 1 and 3 rerun the source or report task as a quick
 * retry and keep the current retry count. Codes 2 and 4 are periodic refreshes that go through
 * requestSourceSequence or requestReport, which reset the count to 2.
 */
package com.leo.platformlib.business.source;

import android.os.Handler;
import android.os.Message;

import com.leo.platformlib.tools.Debug;

class ConfigHandler extends Handler {
    final ConfigLoader configLoader;

    ConfigHandler(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                configLoader.executor.execute(configLoader.sourceTask);
                break;
            case 2:
                Debug.d("AD_LOG_PL", "通知～～到时间采集广告源信息了");
                configLoader.requestSourceSequence();
                break;
            case 3:
                configLoader.executor.execute(configLoader.reportTask);
                break;
            case 4:
                Debug.d("AD_LOG_PL", "通知～～到时间采集report信息了");
                configLoader.requestReport();
                break;
        }
    }
}

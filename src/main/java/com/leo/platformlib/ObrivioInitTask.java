/*
 * Initializes the Obrivio library on the main thread from the "obrivio" entry of the ad config's
 * value map.
 */
package com.leo.platformlib;

import android.text.TextUtils;

import com.obrivio.ObrivioLib;
import com.leo.platformlib.config.Constants;
import com.leo.platformlib.tools.Debug;

import java.util.Map;

class ObrivioInitTask implements Runnable {
    final LeoAdPlatform platform;
    final Map map;

    ObrivioInitTask(LeoAdPlatform platform, Map map) {
        this.platform = platform;
        this.map = map;
    }

    @Override
    public void run() {
        if (map.containsKey("obrivio")) {
            String batmobikey = (String) map.get("obrivio");
            // Init runs only for a non-empty key that differs from the one kept in
            // Constants.obrivioAppKey, so config refreshes carrying the same key do not initialize
            // the library again.
            if (!TextUtils.isEmpty(batmobikey) && !Constants.obrivioAppKey.equals(batmobikey)) {
                Constants.obrivioAppKey = batmobikey;
                ObrivioLib.init(LeoAdPlatform.context, batmobikey);
                Debug.d("AD_LOG_PL", "init obrivio sdk");
            }
        }
    }
}

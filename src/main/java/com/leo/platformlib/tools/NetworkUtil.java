/*
 * Reports whether any network known to the ConnectivityManager is in the CONNECTED state; a null
 * context, a missing manager or no connected network gives false. Connected only means the link is
 * up, not that the internet is reachable.
 */
package com.leo.platformlib.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                //查询网络的可用状态
                NetworkInfo[] netWorkInfos = manager.getAllNetworkInfo();
                if (netWorkInfos != null) {
                    for (NetworkInfo network : netWorkInfos) {
                        if (network != null) {
                            if (network.getState() == NetworkInfo.State.CONNECTED) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }
}

/*
 * Re-runs pending config requests when connectivity returns, but only once a non-empty sequence is
 * cached under "ad_source_sequence"; retryPending repeats just the chains whose retry count left
 * 2.
 */
package com.leo.platformlib;

import android.content.Context;

import com.leo.platformlib.business.NetworkListener;
import com.leo.platformlib.business.source.ConfigLoader;
import com.leo.platformlib.tools.Debug;
import com.leo.platformlib.tools.PreferenceHelper;

final class NetworkChangeListener implements NetworkListener {

	@Override
	public void onNetworkChanged(Context context, boolean available) {
		if(available && !((String)PreferenceHelper.getInstance().getValue("ad_source_sequence", String.class, "")).equals("")) {
			ConfigLoader.getInstance(context).retryPending();
			Debug.d("AD_LOG_PL", "网络状况变化了 有网络准备采集");
		}
	}

}

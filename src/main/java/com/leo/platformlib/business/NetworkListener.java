/*
 * Callback contract for connectivity changes, receiving whether a network is available.
 */
package com.leo.platformlib.business;

import android.content.Context;

public interface NetworkListener {
	
	public void onNetworkChanged(Context context, boolean available);
	
}

package com.obrivio.impl.interstitial;

import com.obrivio.BatAdBuild;
import com.obrivio.impl.NativeAdManager;

/**
 * Process-wide state shared between the loader and the close listeners; it is not thread safe.
 */
public final class AdStateHolder {
	private static AdStateHolder instance;
	/** build of the interstitial being loaded; its listener receives the close event */
	BatAdBuild adBuild;
	/** ad loader handed over when the interstitial is shown */
	NativeAdManager adLoader;

	private AdStateHolder() {

	}

	/**
	 * Lazily created without synchronisation, so it should be used from a single thread.
	 */
	public static AdStateHolder getInstance() {
		if (instance == null) {
			instance = new AdStateHolder();
		}
		return instance;
	}
}

/*
 * Holds string keys naming the ad platforms, the OpenRTB device type value, and two non-final
 * static settings, sdkVersion and obrivioAppKey, which any code can reassign at run time.
 */
package com.leo.platformlib.config;

public class Constants {
	/**
	 * 广告平台
	 */
	public static final String facebookKey="facebook";
	/**
	 * 广告平台
	 */
	public static final String maxkey="max";
	/**
	 * 广告平台
	 */
	public static final String admobkey="admob";
	/**
	 * 广告平台
	 */
	public static final String batmobikey="obrivio";


	/**
	 * OpenRTB devicetype: 1 is mobile/tablet
	 */
	public static final int DEVICE_TYPE = 1;

	public static int sdkVersion = 2;
	public static String obrivioAppKey = "";
}

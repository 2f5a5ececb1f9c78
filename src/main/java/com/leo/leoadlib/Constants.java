package com.leo.leoadlib;

/**
 * Fixed values for the OpenRTB bid requests.
 */
public class Constants {
    /**
     * OpenRTB devicetype: 1 is mobile/tablet
     */
    public static final int DEVICE_TYPE = 1;

    /**
     * OpenRTB native request version
     */
    public static final String NATIVE_VERSION = "1.1";
}

/*
 * Holds a result code and message that no code here sets or reads.
 */
package com.leo.platformlib.business.request.engine;

public class BaseNativeAdData {
    protected int code;
    protected String msg;


    public BaseNativeAdData() {

    }

}

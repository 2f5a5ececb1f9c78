/*
 * Lists four ad display styles, each holding a fixed int code from 0 to 3 in declaration order.
 */
package com.obrivio.impl.format;

/**
 * 广告样式
 */
public enum AdFormat {
    /** 普通Banner */
    COMMONBANNER(0),

    /** banner图 */
    RECTANGLEBANNER(1),

    /** 原生广告 */
    NATIVEAD(2),

    /** 插屏 */
    INTERSTITIALAD(3);

    public int value = 0;

    private AdFormat(int value) {
        this.value = value;
    }

}

/* Stand-in for the network's public SDK: the heights of the native ad template, a() in dp. */
package com.facebook.ads;

public enum ah {
    HEIGHT_100(100),
    HEIGHT_120(120),
    HEIGHT_300(300),
    HEIGHT_400(400);

    private final int height;

    ah(int height) {
        this.height = height;
    }

    public int a() {
        return height;
    }
}

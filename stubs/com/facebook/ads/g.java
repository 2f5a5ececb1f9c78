/* Stand-in for the network's public SDK: an error handed to the app, a() code and b() message. */
package com.facebook.ads;

public class g {
    private final int code;
    private final String message;

    public g(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}

package com.facebook.ads.internal.f;

/**
 * Whether the ad web views go on past a certificate error: only a debug build of the SDK does,
 * and this is not one.
 */
public class SslErrorPolicy {
    public static boolean shouldProceed() {
        // Always false, so a certificate error stops the page.
        return false;
    }
}

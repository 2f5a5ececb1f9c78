package com.facebook.ads.internal.f;

public class StringUtils {
    public static boolean isNullOrEmpty(String text) {
        // Treats null and "" alike.
        return text == null || text.isEmpty();
    }
}

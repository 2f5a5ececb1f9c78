package com.facebook.ads.internal;

/**
 * Why a load ended without an ad, with the code and default message handed to the app.
 */
public enum AdErrorType {
    NETWORK_ERROR(1000, "Network error"),
    NO_FILL(1001, "No fill");

    private final int code;
    private final String message;

    AdErrorType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    /** An error of this type; an empty detail leaves the type's own message. */
    public InternalAdError createError(String detail) {
        // Both null and "" fall back to the type's message, so NO_FILL.createError("") carries "No
        // fill".
        return new InternalAdError(this, detail == null || detail.isEmpty() ? this.message : detail);
    }
}

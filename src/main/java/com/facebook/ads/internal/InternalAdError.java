package com.facebook.ads.internal;

/**
 * An error inside the SDK: its type and a message.
 */
public class InternalAdError {
    private final AdErrorType type;
    private final String message;

    /**
     * Package-private, so errors are built through AdErrorType.createError.
     */
    InternalAdError(AdErrorType type, String message) {
        this.type = type;
        this.message = message;
    }

    /**
     * Comes from the type, so NO_FILL gives 1001.
     */
    public int getCode() {
        return this.type.getCode();
    }

    public String getMessage() {
        return this.message;
    }
}

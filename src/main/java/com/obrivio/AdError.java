package com.obrivio;

/**
 * Why a load gave no ad.
 */
public final class AdError {

    /** The server gave no offer that can be shown (none, all clicked or installed, or no reply). */
    public static final AdError NO_OFFERS = new AdError("no offers");
    /** The offers have no creative of the size the ad needs, or an image did not load. */
    public static final AdError NO_MATERIAL = new AdError("no material");

    private final String msg;

    /**
     * Private, so only the two constants exist and they can be compared by identity.
     */
    private AdError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

package com.facebook.ads.internal.adapters;

/**
 * Told by the impression tracker once the ad's view is shown.
 */
public abstract class k {
    /**
     * Takes no arguments; the subclass acts on its own state.
     */
    public abstract void a();
}

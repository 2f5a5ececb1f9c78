package com.facebook.ads.internal.util;

import java.lang.ref.WeakReference;

/**
 * A posted task that holds its target weakly, so it does not keep the target alive.
 */
public abstract class WeakRunnable<T> implements Runnable {
    private final WeakReference<T> reference;

    public WeakRunnable(T target) {
        this.reference = new WeakReference<>(target);
    }

    public T getReference() {
        // Returns null once the target has been collected; callers must check for that.
        return this.reference.get();
    }
}

package com.facebook.ads.internal.e;

/**
 * Told by an inline ad web view of its impression (a), a click (b) and a close link (c).
 */
public interface b {
    /**
     * Each call takes no arguments; the implementer keeps its own state.
     */
    void a();

    void b();

    void c();
}

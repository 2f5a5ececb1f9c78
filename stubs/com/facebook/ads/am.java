/* Stand-in for the network's public SDK: the listener of a batch of native ads (aj). */
package com.facebook.ads;

public interface am {
    /** The batch loaded. */
    void a();

    /** The batch gave no ad. */
    void a(g error);
}

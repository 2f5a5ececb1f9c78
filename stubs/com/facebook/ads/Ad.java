/* Stand-in for the network's public SDK: Ad, the type of every public ad object. */
package com.facebook.ads;

/**
 * The SDK's Ad declares methods such as loadAd and destroy; this one has none.
 */
public interface Ad {
}

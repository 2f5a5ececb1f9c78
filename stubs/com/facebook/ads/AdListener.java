/* Stand-in for the network's public SDK: the app's listener of an ad. */
package com.facebook.ads;

/**
 * Lacks the SDK's onLoggingImpression callback.
 */
public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}

package com.facebook.ads.internal.d;

import com.facebook.ads.internal.InternalAdError;

/**
 * Receives, on the main thread, the server's answer to an ad request or the error that ended it.
 */
public interface AdRequestListener {
    /**
     * Exactly one of these two calls ends each request.
     */
    void onAdResponse(AdResponse response);

    void onAdError(InternalAdError error);
}

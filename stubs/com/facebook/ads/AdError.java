/* Stand-in for the network's public SDK: AdError, the error an AdListener gets (a g). */
package com.facebook.ads;

import com.facebook.ads.internal.InternalAdError;

public class AdError extends g {
    public AdError(int code, String message) {
        super(code, message);
    }

    public AdError(InternalAdError error) {
        super(error.getCode(), error.getMessage());
    }
}

/* Stand-in for the network's analytics: the user actions an ad logs. */
package com.facebook.ads.internal.util;

public enum AdAction {
    OPEN_LINK,
    XOUT
}

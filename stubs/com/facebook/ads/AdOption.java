/* Stand-in for the network's public SDK: the load options of native ads; none are used here. */
package com.facebook.ads;

public enum AdOption {
}

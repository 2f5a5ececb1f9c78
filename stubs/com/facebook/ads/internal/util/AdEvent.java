/* Stand-in for the network's analytics: one logged action, its time and the ad's request id. */
package com.facebook.ads.internal.util;

public class AdEvent {
    private final long time;
    private final AdAction action;
    private final String requestId;

    private AdEvent(long time, AdAction action, String requestId) {
        this.time = time;
        this.action = action;
        this.requestId = requestId;
    }

    public static AdEvent create(long time, AdAction action, String requestId) {
        return new AdEvent(time, action, requestId);
    }

    @Override
    public String toString() {
        return action + " request=" + requestId + " time=" + time;
    }
}

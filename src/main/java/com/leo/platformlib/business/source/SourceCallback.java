/*
 * Listener told whether a source request succeeded, passed from SourceTask through requestSource.
 */
package com.leo.platformlib.business.source;

public interface SourceCallback {
    void onFailure(String msg);
    void onSuccess();
}

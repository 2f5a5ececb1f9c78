/*
 * Result contract for HttpRequester: raw body bytes on success, or a message on failure.
 */
package com.leo.platformlib.http;

public interface HttpCallback {

    public void onSuccess(byte[] data);

    public void onError(String msg);
    
}

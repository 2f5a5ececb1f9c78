package com.leo.platformlib.http;

public interface HttpCallback {

    public void onSuccess(byte[] t);

    public void onError(String msg);
    
}

package com.obrivio.impl.preload;

/**
 * 回调
 */
public interface StateListener {

    /**
     * An image has loaded; requestCode is the one its task was given.
     */
    void onLoaded(String path, int requestCode);

    /**
     * An image did not load.
     */
    void onFailed();

}

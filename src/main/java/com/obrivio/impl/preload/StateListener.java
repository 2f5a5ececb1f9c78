package com.obrivio.impl.preload;

/**
 * 回调
 */
public interface StateListener {

    /**
     * Reports a new state for the campaign campId.
     */
    void onStateChanged(String campId, int state);

    /**
     * Called once all work has finished.
     */
    void onComplete();

}

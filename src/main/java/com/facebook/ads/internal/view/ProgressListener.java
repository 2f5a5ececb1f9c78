/*
 * Callback that receives an integer progress value through onProgress.
 */
package com.facebook.ads.internal.view;

public interface ProgressListener {

    void onProgress(int progress);
}

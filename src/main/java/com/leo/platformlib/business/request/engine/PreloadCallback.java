/*
 * Two hooks: onComplete on success, onFailed with a message.
 */
package com.leo.platformlib.business.request.engine;

interface PreloadCallback {

    void onComplete();

    void onFailed(String message);
}

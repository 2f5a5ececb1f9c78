/*
 * Keeps the furthest playback position an AdVideoView has reached in its maxPosition field,
 * re-running every 250 ms on the view's progress handler.
 */
package com.facebook.ads.internal.view;

import com.facebook.ads.internal.util.WeakRunnable;

final class VideoProgressTracker
        extends WeakRunnable<AdVideoView> {
    public VideoProgressTracker(final AdVideoView adVideoView) {
        super(adVideoView);
    }

    @Override
    public void run() {

        final AdVideoView adVideoView = this.getReference();

        if (adVideoView != null) {

            // Remember the furthest playback position reached and keep polling.
            final int currentPosition = adVideoView.videoView.getCurrentPosition();
            if (currentPosition > adVideoView.maxPosition) {
                adVideoView.maxPosition = currentPosition;
            }
            // Reposts whether or not the position grew; within this class the loop ends only when
            // getReference returns null.
            adVideoView.progressHandler.postDelayed(this, 250L);
        }
    }
}

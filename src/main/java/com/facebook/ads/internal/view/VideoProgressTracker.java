package com.facebook.ads.internal.view;

import com.facebook.ads.internal.util.WeakRunnable;

/**
 * Polls every 250 ms while the video view is reachable; the chain never stops on its own
 * otherwise.
 */
final class VideoProgressTracker
        extends WeakRunnable<AdVideoView> {
    public VideoProgressTracker(final AdVideoView adVideoView) {
        super(adVideoView);
    }

    @Override
    public void run() {

        final AdVideoView referencedObject = this.getReference();

        if (referencedObject != null) {

            // Remember the furthest playback position reached and keep polling.
            final int currentPosition;
            // Only forward progress is kept, so seeking back never lowers the recorded maximum.
            if ((currentPosition = referencedObject.videoView.getCurrentPosition()) > referencedObject.maxPosition) {
                referencedObject.maxPosition = currentPosition;
            }
            referencedObject.progressHandler.postDelayed(this, 250L);
        }
    }
}

/*
 * Polls an AdVideoView's playback position every 250 ms on its report handler and requests the
 * play-report URL once playback passes 3000 ms; polling stops when getReference returns null.
 */
package com.facebook.ads.internal.view;

import com.facebook.ads.internal.util.ReportUrlTask;
import com.facebook.ads.internal.util.WeakRunnable;

final class VideoPlayReporter extends WeakRunnable<AdVideoView> {
    public VideoPlayReporter(final AdVideoView adVideoView) {
        super(adVideoView);
    }

    @Override
    public void run() {
        final AdVideoView adVideoView = this.getReference();
        if (adVideoView != null) {
            // Report the play once more than 3 seconds have been watched, otherwise check again later.
            if (adVideoView.videoView.getCurrentPosition() > 3000) {
                // Not reposted after this, so each posting chain sends the report at most once.
                new ReportUrlTask().execute(adVideoView.getVideoPlayReportURI());
            } else {
                adVideoView.reportHandler.postDelayed(this, 250L);
            }
        }
    }
}

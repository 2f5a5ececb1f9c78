package com.facebook.ads.internal.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.facebook.ads.internal.f.StringUtils;
import com.facebook.ads.internal.util.ReportUrlTask;

/**
 * Plays an interstitial's video. While it plays, VideoProgressTracker keeps the furthest position
 * and VideoPlayReporter reports the play; stopping sends that position to the time-report URL.
 */
public class AdVideoView extends FrameLayout {
    final VideoView videoView;
    /**
     * The furthest playback position reached, in ms; it is reported by stop().
     */
    int maxPosition;
    /**
     * Progress and reporting each get their own handler, so stop() can clear the tasks of each
     * one.
     */
    final Handler progressHandler = new Handler(Looper.getMainLooper());
    final Handler reportHandler = new Handler(Looper.getMainLooper());
    private String videoPlayReportURI;
    private String videoTimeReportURI;

    public AdVideoView(Context context) {
        super(context);
        this.videoView = new VideoView(context);
        addView(this.videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setVideoURI(String uri) {
        this.videoView.setVideoURI(Uri.parse(uri));
    }

    public String getVideoPlayReportURI() {
        return this.videoPlayReportURI;
    }

    public void setVideoPlayReportURI(String uri) {
        this.videoPlayReportURI = uri;
    }

    public void setVideoTimeReportURI(String uri) {
        this.videoTimeReportURI = uri;
    }

    public void start() {
        this.videoView.start();
        // Both pollers start right after playback does and keep running until stop().
        this.progressHandler.post(new VideoProgressTracker(this));
        this.reportHandler.post(new VideoPlayReporter(this));
    }

    /** Ends playback and polling, and reports the furthest position in ms as "time". */
    public void stop() {
        // Polling is cleared before playback stops, so maxPosition stops changing before it is
        // sent.
        this.progressHandler.removeCallbacksAndMessages(null);
        this.reportHandler.removeCallbacksAndMessages(null);
        this.videoView.stopPlayback();
        // With no time-report URI, stopping sends nothing.
        if (!StringUtils.isNullOrEmpty(this.videoTimeReportURI)) {
            // With maxPosition 4500, the URI gets "time=4500" appended, after "?" or after "&"
            // when it already has a query.
            new ReportUrlTask().execute(Uri.parse(this.videoTimeReportURI).buildUpon()
                    .appendQueryParameter("time", String.valueOf(this.maxPosition)).toString());
        }
    }
}

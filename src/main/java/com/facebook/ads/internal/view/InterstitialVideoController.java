/*
 * Plays an interstitial video inside InterstitialAdActivity. The constructor builds a full-width,
 * vertically centred AdVideoView and hands it to the event listener. onCreate points the view at
 * URLs from the launching intent and starts playback, and onDestroy stops it; saving state,
 * pausing and resuming do nothing.
 */
package com.facebook.ads.internal.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.facebook.ads.InterstitialAdActivity;

public class InterstitialVideoController implements InterstitialLifecycle {

    private AdVideoView videoView;

    public InterstitialVideoController(InterstitialAdActivity activity, InterstitialEventListener eventListener) {
        videoView = new AdVideoView(activity);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        videoView.setLayoutParams(layoutParams);

        // The view reaches the listener before onCreate has given it any URL.
        eventListener.onAdViewReady(videoView);
    }

    @Override
    public void onCreate(Intent intent, Bundle savedInstanceState) {
        // Reads the videoURL, videoPlayReportURL and videoTimeReportURL extras. The report URIs
        // are set before the video URI and start().
        String videoURL = intent.getStringExtra("videoURL");
        String playReportURL = intent.getStringExtra("videoPlayReportURL");
        String timeReportURL = intent.getStringExtra("videoTimeReportURL");

        videoView.setVideoPlayReportURI(playReportURL);
        videoView.setVideoTimeReportURI(timeReportURL);
        videoView.setVideoURI(videoURL);

        videoView.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        videoView.stop();
    }
}

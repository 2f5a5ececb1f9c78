package com.facebook.ads.internal.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.facebook.ads.InterstitialAdActivity;

public class InterstitialVideoController implements y {

    private g videoView;

    public InterstitialVideoController(InterstitialAdActivity activity, z eventListener) {
        videoView = new g(activity);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        videoView.setLayoutParams(layoutParams);

        eventListener.a(videoView);
    }

    @Override
    public void a(Intent intent, Bundle savedInstanceState) {
        String videoURL = intent.getStringExtra("videoURL");
        String playReportURL = intent.getStringExtra("videoPlayReportURL");
        String timeReportURL = intent.getStringExtra("videoTimeReportURL");

        videoView.setVideoPlayReportURI(playReportURL);
        videoView.setVideoTimeReportURI(timeReportURL);
        videoView.setVideoURI(videoURL);

        videoView.a();
    }

    @Override
    public void a(Bundle outState) {

    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {
        videoView.b();
    }
}

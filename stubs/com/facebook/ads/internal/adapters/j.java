/*
 * Stand-in for the network's impression tracker of an ad web view: once started, it checks every
 * 250 ms, and at each start, whether the view is on screen, and the first time it is tells its
 * listener, once.
 */
package com.facebook.ads.internal.adapters;

import android.content.Context;
import android.view.View;

public class j {
    private final View view;
    private final k listener;
    private final Runnable check = this::check;
    private int width;
    private int height;
    private boolean told;

    public j(Context context, View view, int position, k listener) {
        this.view = view;
        this.listener = listener;
    }

    /** The ad's width. */
    public void a(int width) {
        this.width = width;
    }

    /** The ad's height. */
    public void b(int height) {
        this.height = height;
    }

    /** Starts tracking. */
    public void a() {
        view.removeCallbacks(check);
        check();
    }

    /** Stops tracking. */
    public void b() {
        view.removeCallbacks(check);
    }

    private void check() {
        if (told) {
            return;
        }
        if (view.isShown()) {
            told = true;
            listener.a();
        } else {
            view.postDelayed(check, 250);
        }
    }
}

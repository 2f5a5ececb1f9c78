package com.facebook.ads.internal.adapters;

import android.content.Intent;
import android.os.Bundle;

/**
 * An HTML ad: its markup, the request it was served for and its size; travels in a Bundle.
 */
public class InterstitialDataModel {
    private final String markup;
    private final String requestId;
    private final int width;
    private final int height;

    public InterstitialDataModel(String markup, String requestId, int width, int height) {
        this.markup = markup;
        this.requestId = requestId;
        this.width = width;
        this.height = height;
    }

    public static InterstitialDataModel fromIntent(Intent intent) {
        // Reads the Bundle stored under "dataModel". With no such extra, this returns null.
        return fromBundle(intent.getBundleExtra("dataModel"));
    }

    public static InterstitialDataModel fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // A key that is missing reads as null for the strings and 0 for the width and height.
        return new InterstitialDataModel(bundle.getString("markup"), bundle.getString("requestId"),
                bundle.getInt("width"), bundle.getInt("height"));
    }

    /**
     * The keys must match the ones fromBundle reads, or values come back as null or 0.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("markup", this.markup);
        bundle.putString("requestId", this.requestId);
        bundle.putInt("width", this.width);
        bundle.putInt("height", this.height);
        return bundle;
    }

    public String getMarkup() {
        return this.markup;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}

package com.obrivio.impl.images;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Pictures shipped with the SDK's classes (placeholders: a grey disc for the close button, a blue
 * bar for the redirect loading picture).
 */
public enum EmbeddedImage {
    SCENES_BTN_CLOSE_NEW("close.png"),
    REDIRECT_LOADING_IMG("loading.png");

    private final String file;

    EmbeddedImage(String file) {
        this.file = file;
    }

    /** Null when the file cannot be read. */
    public Drawable decodeDrawable() {
        try (InputStream in = EmbeddedImage.class.getResourceAsStream(file)) {
            return new BitmapDrawable(Resources.getSystem(), BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            return null;
        }
    }
}

/* Stand-in for the network's public SDK: the look of the native ad template (also called ai). */
package com.facebook.ads;

import android.graphics.Color;
import android.graphics.Typeface;

public class AdViewStyle {
    public Typeface a() {
        return Typeface.DEFAULT;
    }

    /** Background colour. */
    public int b() {
        return Color.WHITE;
    }

    /** Title colour. */
    public int c() {
        return Color.BLACK;
    }

    /** Body colour. */
    public int d() {
        return Color.DKGRAY;
    }

    /** Title size, sp. */
    public int h() {
        return 16;
    }

    /** Body size, sp. */
    public int i() {
        return 12;
    }

    /** Whether the media view plays by itself. */
    public boolean j() {
        return true;
    }

    public Typeface getTypeface() {
        return a();
    }

    public int getTitleTextSize() {
        return h();
    }

    public int getBodyTextSize() {
        return i();
    }

    public int getButtonColor() {
        return Color.rgb(66, 103, 178);
    }

    public int getButtonTextColor() {
        return Color.WHITE;
    }

    public int getButtonBorderColor() {
        return Color.rgb(41, 72, 125);
    }
}

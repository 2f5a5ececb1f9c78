/*
 * Shows an image at a 1.91:1 ratio across the view's width and fills the space above and below it
 * with vertically flipped slices of a second bitmap. setImages stores both bitmaps and builds the
 * slices once the view has a height. onLayout rebuilds them when none exist yet or a new width
 * changes the image height, then places the three stacked ImageViews by hand.
 */
package com.facebook.ads.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SplitImageView extends LinearLayout {
    private Bitmap image;
    private Bitmap reflectionImage;
    private ImageView topImageView;
    private ImageView middleImageView;
    private ImageView bottomImageView;
    private int sideOffset;
    private Bitmap reflectedBitmap;
    private int imageHeight;

    public void setImages(Bitmap image, Bitmap reflectionImage) {
        // A null image clears only the middle view and returns, leaving the stored bitmaps and
        // edge slices unchanged.
        if (image == null) {
            middleImageView.setImageDrawable(null);
            return;
        }
        middleImageView.setImageBitmap(Bitmap.createBitmap(image));
        this.image = image;
        this.reflectionImage = reflectionImage;

        updateReflection();
    }

    private void updateReflection() {
        // Before the first layout the height is 0, so building the slices waits for onLayout.
        if (getHeight() <= 0) {
            return;
        }

        imageHeight = getImageHeight();
        // Spare height is split with ceil above and floor below. Width 382 gives an imageHeight of
        // 200, and a height of 301 then gives 51 px above and 50 below.
        sideOffset = (int) Math.ceil((getHeight() - imageHeight) / 2.0f);

        Matrix matrix = new Matrix();

        matrix.preScale(1, -1);
        int bottomOffset = (int) Math.floor((getHeight() - imageHeight) / 2.0f);

        // Adjust for density / resized asset
        float scale = (float) image.getHeight() / (float) imageHeight;
        // scale converts view pixels to bitmap rows. With a 400-row image shown 200 px tall, the
        // 51 px top needs 102 rows. A zero or negative offset, when the image is taller than the
        // view, skips that slice.
        int topSize = Math.round((float) sideOffset * scale);
        if (topSize > 0) {
            // The top slice takes rows from the top of reflectionImage and flips them with
            // preScale(1, -1).
            reflectedBitmap = Bitmap.createBitmap(reflectionImage,
                    0,
                    0,
                    reflectionImage.getWidth(), topSize,
                    matrix,
                    true);
            topImageView.setImageBitmap(reflectedBitmap);
        }
        int bottomSize = Math.round((float) bottomOffset * scale);
        if (bottomSize > 0) {
            // The bottom slice takes the last bottomSize rows of reflectionImage, also flipped.
            Bitmap bottomCropped = Bitmap.createBitmap(
                    reflectionImage,
                    0,
                    reflectionImage.getHeight() - bottomSize,
                    reflectionImage.getWidth(), bottomSize,
                    matrix,
                    true);
            bottomImageView.setImageBitmap(bottomCropped);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (image == null || reflectionImage == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }

        int imageHeight = getImageHeight();

        // A new width changes the image height, so the slices are rebuilt. Otherwise the stored
        // sideOffset and imageHeight are reused.
        if (reflectedBitmap == null || this.imageHeight != imageHeight) {
            updateReflection();
        }

        // Children are placed top, middle, bottom by explicit bounds instead of LinearLayout's own
        // layout.
        topImageView.layout(l, t, r, sideOffset);
        middleImageView.layout(l, t + sideOffset, r, sideOffset + this.imageHeight);
        bottomImageView.layout(l, t + sideOffset + this.imageHeight, r, b);
    }

    public SplitImageView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {

        this.setOrientation(LinearLayout.VERTICAL);

        topImageView = new ImageView(getContext());
        topImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(topImageView);

        middleImageView = new ImageView(getContext());
        middleImageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        middleImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(middleImageView);

        bottomImageView = new ImageView(getContext());
        bottomImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(bottomImageView);
    }

    // Image height for a 1.91:1 aspect ratio at the current width
    private int getImageHeight() {
        // Width 573 gives 573 / 1.91 = 300.
        return (int) Math.round(getWidth() / 1.91);
    }
}

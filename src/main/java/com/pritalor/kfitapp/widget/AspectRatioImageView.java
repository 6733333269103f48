/*
 * An image view that sizes itself from its background drawable's aspect ratio. It keeps one spec
 * dimension and derives the other from the drawable. Without a background, or with a zero spec
 * width, it measures normally.
 */
package com.pritalor.kfitapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable background = getBackground();

        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Spec sizes are taken whatever the mode, so an unconstrained height of 0 makes the size
        // ratio infinite and always picks scale-to-width.
        int h = MeasureSpec.getSize(heightMeasureSpec);

        if (background != null && w > 0) {
            int intrinsicWidth = background.getIntrinsicWidth();
            int intrinsicHeight = background.getIntrinsicHeight();

            double intrinsicAspectRatio = (double) intrinsicWidth / intrinsicHeight;
            double sizeAspectRatio = (double) w / h;

            // Example: a 400x200 background with a spec of 300 wide and 0 high gives 2.0 <
            // infinity, so h = 300*200/400 = 150 and the view measures 300x150; integer division
            // truncates.
            if (intrinsicAspectRatio < sizeAspectRatio) {
                // scale to width
                h = w * intrinsicHeight / intrinsicWidth;
            } else {
                // scale to height
                w = h * intrinsicWidth / intrinsicHeight;
            }

            // Sets the size directly, without calling the superclass measurement.
            setMeasuredDimension(w, h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

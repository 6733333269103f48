package com.pritalor.kfitapp.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritalor.kfitapp.R;

/**
 * View helpers: click debouncing, grey-scale images and the selection borders of filter items.
 */
public class UIUtil {

    /**
     * How long a view stays disabled after a click.
     */
    private static final long CLICK_DISABLE_MS = 500;

    /**
     * Disables the view and enables it again after CLICK_DISABLE_MS. Callers skip clicks while
     * the view is disabled.
     */
    public static void avoidMultipleClicks(final View view) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, CLICK_DISABLE_MS);
    }

    public static void convertToGreyScale(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void removeGreyScale(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /**
     * Whether Color.parseColor accepts the string, e.g. "#FF8800".
     */
    public static boolean isValidColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * A border in the given colour around a white background.
     */
    public static void setSelectedBoundary(Context context, View view, String colorHex) {
        setBoundary(view, strokeWidth(view), Color.parseColor(colorHex), ContextCompat.getColor(context, R.color.white));
    }

    /**
     * A light grey border around a white background.
     */
    public static void setUnSelectedBoundary(Context context, View view) {
        setBoundary(view, strokeWidth(view), ContextCompat.getColor(context, R.color.light_gray),
                ContextCompat.getColor(context, R.color.white));
    }

    /**
     * A background filled with the given colour, without a border.
     */
    public static void setSelectedBoundaryNoStroke(View view, String colorHex) {
        int color = Color.parseColor(colorHex);
        setBoundary(view, 0, color, color);
    }

    /**
     * A border in strokeColorHex with the given corner radius, filled with fillColorHex or
     * transparent when it is null.
     */
    public static void setRoundedCornerBoundary(TextView view, String strokeColorHex, String fillColorHex, float radius) {
        int fillColor = fillColorHex == null ? Color.TRANSPARENT : Color.parseColor(fillColorHex);
        view.setBackground(DrawableUtils.createShapeDrawable(GradientDrawable.RECTANGLE, (int) radius, strokeWidth(view),
                Color.parseColor(strokeColorHex), fillColor));
    }

    private static void setBoundary(View view, int strokeWidth, int strokeColor, int fillColor) {
        int cornerRadius = (int) view.getResources().getDimension(R.dimen.static_size_2);
        view.setBackground(DrawableUtils.createShapeDrawable(GradientDrawable.RECTANGLE, cornerRadius, strokeWidth,
                strokeColor, fillColor));
    }

    /**
     * 1 dp, at least one pixel.
     */
    private static int strokeWidth(View view) {
        return Math.max(1, Math.round(view.getResources().getDisplayMetrics().density));
    }
}

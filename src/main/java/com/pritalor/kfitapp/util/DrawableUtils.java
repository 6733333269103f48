package com.pritalor.kfitapp.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import com.pritalor.kfitapp.DataController;

/**
 * Utility class for {@link android.graphics.drawable.Drawable}
 */

public class DrawableUtils {

    /**
     * Construct a {@link android.graphics.drawable.GradientDrawable} with given colors and corner radius.
     *
     * @param orientation   @see {@link android.graphics.drawable.GradientDrawable.Orientation}
     * @param gradientType  @see {@link android.graphics.drawable.GradientDrawable#setGradientType(int)}
     * @param cornerRadius  Corner radius for the drawable
     * @param color        Array of colors for gradient drawable
     * @return Generated gradient drawable
     * @see {@link android.graphics.drawable.GradientDrawable#GradientDrawable()}
     */
    public static GradientDrawable createGradientDrawable(GradientDrawable.Orientation orientation, int gradientType,
            int cornerRadius, int... color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(orientation);
        gradientDrawable.setGradientType(gradientType);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColors(color);
        return gradientDrawable;
    }

    /**
     * @param shape
     * @param cornerRadius
     * @param color
     * @return GradientDrawable of given shape with corner radius and solid color filled with given color
     */
    public static GradientDrawable createShapeDrawable(
            int shape,
            int cornerRadius,
            int width,
            int radiusColor,
            int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(width, radiusColor);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable updateShapeDrawable(Drawable drawable, int shape, int cornerRadius, int color) {
        // always mutate drawable while changing the state
        GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();
        gradientDrawable.setShape(shape);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * Construct {@link android.graphics.drawable.StateListDrawable}
     * @param isEnabledStyle Whether this {@code StateListDrawable} will have state for {@code android.R.attr.state_enabled} OR {@code android.R.attr.state_selected}
     * @param enabledColor Color to be used when {@code android.R.attr.state_enabled} is set, OR NOT selected
     * @param disabledColor Color to be used when {@code android.R.attr.state_enabled} is not set, OR selected
     * @return {@code StateListDrawable}
     */
    public static StateListDrawable createColorSelector(boolean isEnabledStyle, int enabledColor, int disabledColor) {
        // A StateListDrawable uses the first entry whose states match, and an empty state array
        // matches everything. The empty entry must therefore stay last.
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (isEnabledStyle) {
            stateListDrawable.addState(new int[] {android.R.attr.state_enabled}, new ColorDrawable(enabledColor));
            stateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, new ColorDrawable(disabledColor));
        }
        else {
            stateListDrawable.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(disabledColor));
            stateListDrawable.addState(new int[] {}, new ColorDrawable(enabledColor));
        }

        return stateListDrawable;
    }

    /**
     * Construct {@link android.graphics.drawable.StateListDrawable}
     * @param isCheckedStyle Whether this {@code StateListDrawable} will have state for {@code android.R.attr.state_checked} OR {@code android.R.attr.state_selected}
     * @param uncheckedDrawable {@link android.graphics.drawable.Drawable} to be used when {@code android.R.attr.state_checked} is not set, OR not selected
     * @param checkedDrawable {@link android.graphics.drawable.Drawable} to be used when {@code android.R.attr.state_checked} is set, OR is selected
     * @return {@code StateListDrawable}
     */
    public static StateListDrawable createDrawableSelector(boolean isCheckedStyle, Drawable uncheckedDrawable, Drawable checkedDrawable) {
        // Same first-match rule: the empty state array is the fallback and stays last.
        StateListDrawable stateListDrawable = new StateListDrawable();

        if (isCheckedStyle) {
            stateListDrawable.addState(new int[] {-android.R.attr.state_checked}, uncheckedDrawable);
            stateListDrawable.addState(new int[] {android.R.attr.state_checked}, checkedDrawable);
        }
        else {
            stateListDrawable.addState(new int[] {android.R.attr.state_selected}, checkedDrawable);
            stateListDrawable.addState(new int[] {}, uncheckedDrawable);
        }

        return stateListDrawable;
    }

    /**
     * Construct {@link android.content.res.ColorStateList}
     * @param isEnabledStyle Whether this {@code ColorStateList} will have state for {@code android.R.attr.state_enabled} OR {@code android.R.attr.state_selected}
     * @param enabledTextColor Color to be used when {@code android.R.attr.state_enabled} is set, OR NOT selected
     * @param disabledTextColor Color to be used when {@code android.R.attr.state_enabled} is not set, OR selected
     * @return {@code ColorStateList}
     */
    public static ColorStateList createTextColorSelector(boolean isEnabledStyle, int enabledTextColor, int disabledTextColor) {
        // ColorStateList also uses the first match. states and colors are parallel arrays, so
        // their orders must change together.
        int[][] states;
        int[] colors;
        if (isEnabledStyle) {
            states = new int[][]{
                new int[] {-android.R.attr.state_enabled},
                new int[] {android.R.attr.state_enabled}
            };
            colors = new int[] {disabledTextColor, enabledTextColor};
        }
        else {
            states = new int[][]{
                new int[] {android.R.attr.state_selected},
                new int[] {}
            };
            colors = new int[] {disabledTextColor, enabledTextColor};
        }
        return new ColorStateList(states, colors);
    }

    /**
     * Construct a {@link android.graphics.drawable.RippleDrawable}, or a pressed-state
     * {@link android.graphics.drawable.StateListDrawable} before Lollipop
     * @param drawable {@link android.graphics.drawable.Drawable} used as content (and mask on Lollipop and later)
     * @param colorId Color to be used for the ripple, or when {@code android.R.attr.state_pressed} is set
     * @return {@code RippleDrawable} or {@code StateListDrawable}
     */
    public static Drawable createRippleDrawable(Drawable drawable, int colorId) {
        // colorId is used directly as a color value and is not resolved as a resource. On Lollipop
        // and later the drawable is also the mask, so the ripple stays within its non-transparent
        // area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new RippleDrawable(ColorStateList.valueOf(colorId), drawable, drawable);
        }
        else {
            StateListDrawable stateListDrawable = new StateListDrawable();
            // The pressed state must come before the empty fallback entry.
            stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(colorId));
            stateListDrawable.addState(new int[] {}, drawable);
            return stateListDrawable;
        }
    }

    /**
     * Construct {@link android.graphics.drawable.LayerDrawable}
     * @param drawables {@link android.graphics.drawable.Drawable} to be layered
     * @return {@code LayerDrawable}
     */
    public static LayerDrawable createLayerDrawable(Drawable ... drawables) {
        return new LayerDrawable(drawables);
    }

    public static GradientDrawable updateDrawable(@DrawableRes int drawableId, int shapeId, @DimenRes int cornerRadiusId, @ColorRes int colorId) {
        Context appContext = DataController.getInstance().getApplicationContext();
        // Resource drawables share state, so this must be mutated before any change. The resource
        // must be a GradientDrawable, or the cast throws.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(appContext, drawableId).mutate();
        drawable.setShape(shapeId);
        // A cornerRadiusId of 0 keeps the radius from the drawable resource. getDimension returns
        // pixels.
        if (cornerRadiusId != 0) drawable.setCornerRadius(appContext.getResources().getDimension(cornerRadiusId));
        drawable.setColor(ContextCompat.getColor(appContext, colorId));
        return drawable;
    }
}

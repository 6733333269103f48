package com.pritalor.kfitapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pritalor.kfitapp.R;

/**
 * A TextView in Roboto condensed light; there is no light condensed font file, so it shares
 * the condensed face.
 */
public class RobotoCondensedLightTextView extends RobotoTextView {

    public RobotoCondensedLightTextView(Context context) {
        this(context, null);
    }

    public RobotoCondensedLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs, R.font.roboto_condensed);
    }
}

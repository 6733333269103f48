/*
 * TextView set in Roboto light: both constructors end in RobotoTextView's three-argument
 * constructor with the roboto_light font resource.
 */
package com.pritalor.kfitapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pritalor.kfitapp.R;

/**
 * A TextView in Roboto light.
 */
public class RobotoLightTextView extends RobotoTextView {

    public RobotoLightTextView(Context context) {
        this(context, null);
    }

    public RobotoLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs, R.font.roboto_light);
    }
}

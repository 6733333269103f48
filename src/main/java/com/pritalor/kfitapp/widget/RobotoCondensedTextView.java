/*
 * Both constructors end in RobotoTextView's three-argument constructor with the roboto_condensed
 * font resource, which that constructor sets as the typeface.
 */
package com.pritalor.kfitapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pritalor.kfitapp.R;

/**
 * A TextView in Roboto condensed.
 */
public class RobotoCondensedTextView extends RobotoTextView {

    public RobotoCondensedTextView(Context context) {
        this(context, null);
    }

    public RobotoCondensedTextView(Context context, AttributeSet attrs) {
        super(context, attrs, R.font.roboto_condensed);
    }
}

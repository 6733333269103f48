/*
 * TextView set in Roboto bold: both constructors end in RobotoTextView's three-argument
 * constructor with the roboto_bold font resource.
 */
package com.pritalor.kfitapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pritalor.kfitapp.R;

/**
 * A TextView in Roboto bold.
 */
public class RobotoBoldTextView extends RobotoTextView {

    public RobotoBoldTextView(Context context) {
        this(context, null);
    }

    public RobotoBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs, R.font.roboto_bold);
    }
}

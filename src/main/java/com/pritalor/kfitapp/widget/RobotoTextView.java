/*
 * TextViews whose typeface comes from a font resource. The public constructors default to
 * roboto_regular, and subclasses pass their own font through the package-private constructor.
 */
package com.pritalor.kfitapp.widget;

import android.content.Context;
import android.support.annotation.FontRes;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.pritalor.kfitapp.R;

/**
 * A TextView in Roboto regular. The other Roboto*TextViews pass their own face.
 */
public class RobotoTextView extends AppCompatTextView {

    public RobotoTextView(Context context) {
        this(context, null);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.font.roboto_regular);
    }

    /**
     * The font is loaded with ResourcesCompat.getFont and set after super(...) has applied the XML
     * attributes, so it replaces any typeface given there.
     */
    RobotoTextView(Context context, AttributeSet attrs, @FontRes int font) {
        super(context, attrs);
        setTypeface(ResourcesCompat.getFont(context, font));
    }
}

// Stand-in for the floating-label widgets library (served by no registry): a label above an
// EditText; the label shows the android:hint given in the layout.
package com.marvinlabs.widget.floatinglabel.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FloatingLabelEditText extends LinearLayout {
    private final EditText mInputWidget;

    public FloatingLabelEditText(Context context) {
        this(context, null);
    }

    /**
     * The label is a fixed TextView showing android:hint; unlike the library's widget, it never
     * floats or animates with focus or text.
     */
    public FloatingLabelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView label = new TextView(context);
        mInputWidget = new EditText(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
        CharSequence hint = a.getText(0);
        a.recycle();
        label.setText(hint);
        mInputWidget.setHint(hint);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mInputWidget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getInputWidget() {
        return mInputWidget;
    }

    public Editable getInputWidgetText() {
        return mInputWidget.getText();
    }
}

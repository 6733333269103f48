// Stand-in for the RevealTextView library (served by no registry): a TextView whose animated text
// is simply shown.
package com.antonionicolaspina.revealtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RevealTextView extends TextView {

    public RevealTextView(Context context) {
        super(context);
    }

    public RevealTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RevealTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimatedText(String text) {
        setText(text);
    }
}

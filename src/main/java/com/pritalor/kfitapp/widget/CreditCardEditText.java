package com.pritalor.kfitapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.pritalor.kfitapp.R;

/**
 * EditText that draws a card icon at its right edge, scaled to the text area height. The icon is
 * drawn over the content and takes no padding.
 */
public class CreditCardEditText extends AppCompatEditText {

    private Drawable mCurrentDrawable;

    public CreditCardEditText(Context context) {
        super(context);
        init();
    }

    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CreditCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Setting does not invalidate, so the new drawable appears at the next draw.
     */
    public void setCurrentDrawable(Drawable drawable) {
        this.mCurrentDrawable = drawable;
    }

    private void init() {
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.ic_credit_card_default);

        setCurrentDrawable(defaultDrawable);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mCurrentDrawable == null) {
            return;
        }

        int adjustRtlRightPadding = 0;
        if (getError() != null && getError().length() > 0) {
            /**
             * The error icon to be shown at the end of EditText we need 32dp additional padding to the right
             * we calculate pixels corresponding to 32dp and place the credit card card drawable icon accordingly.
             */
            adjustRtlRightPadding = 32 * (int) getResources().getDisplayMetrics().density;
        }

        // The icon's right edge sits inside the right padding. Density is cast to int first: 2.0
        // gives 64 px, while 1.5 gives 32 px.
        int clientRight = getWidth() - getPaddingRight() - adjustRtlRightPadding;
        int clientTop = getPaddingTop();
        int clientBottom = getHeight() - getPaddingBottom();

        // we scale the icon image to the fit the client height
        int clientHeight = clientBottom - clientTop;
        // Keeps the icon's ratio: a 48x32 icon in 24 px of height gets width 36.
        float clientWidth = clientHeight * ((float) mCurrentDrawable.getIntrinsicWidth()
                / mCurrentDrawable.getIntrinsicHeight());

        // Truncating the left edge can make the icon up to one pixel wider.
        int left = (int) (clientRight - clientWidth);

        // make sure that the image sources is properly sized, we do this to scale the backgrounds
        mCurrentDrawable.setBounds(left, clientTop, clientRight, clientBottom);

        mCurrentDrawable.draw(canvas);
    }
}

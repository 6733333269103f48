// Stand-in for FlycoPageIndicator's RoundCornerIndicaor (served by no registry; the spelling is the
// library's): one rounded mark per page, the current page's mark opaque.
package com.flyco.pageindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class RoundCornerIndicaor extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mMarkWidth;
    private final float mMarkHeight;
    private final float mGap;
    private int mCount;
    private int mCurrentItem;

    public RoundCornerIndicaor(Context context) {
        this(context, null);
    }

    public RoundCornerIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Mark sizes and colours are fixed here. The library reads them from its rci_ XML
        // attributes, which this stub ignores.
        float density = context.getResources().getDisplayMetrics().density;
        mMarkWidth = 12 * density;
        mMarkHeight = 4 * density;
        mGap = 6 * density;
    }

    /**
     * Shows count marks and follows the pager's current page from now on.
     */
    public void setViewPager(ViewPager viewPager, int count) {
        mCount = count;
        mCurrentItem = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(mCount * mMarkWidth + Math.max(0, mCount - 1) * mGap)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(mMarkHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float contentWidth = mCount * mMarkWidth + Math.max(0, mCount - 1) * mGap;
        float left = (getWidth() - contentWidth) / 2;
        float top = (getHeight() - mMarkHeight) / 2;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrentItem ? Color.WHITE : 0x66FFFFFF);
            mRect.set(left, top, left + mMarkWidth, top + mMarkHeight);
            canvas.drawRoundRect(mRect, mMarkHeight / 2, mMarkHeight / 2, mPaint);
            left += mMarkWidth + mGap;
        }
    }
}

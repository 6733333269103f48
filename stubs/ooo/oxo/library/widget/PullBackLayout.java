// Stand-in for the PullBackLayout library (served by no registry): a FrameLayout whose content
// follows a vertical drag; it reports the pull to its Callback and completes past a quarter of
// its height.
package ooo.oxo.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullBackLayout extends FrameLayout {

    public interface Callback {
        void onPullStart();

        void onPull(float progress);

        void onPullCancel();

        void onPullComplete();
    }

    private final int mTouchSlop;
    private Callback mCallback;
    private float mDownX;
    private float mDownY;
    private boolean mPulling;

    public PullBackLayout(Context context) {
        this(context, null);
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Takes over the gesture once it moves vertically more than horizontally, past the touch slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                if (!mPulling && dy > mTouchSlop && dy > dx) {
                    startPull();
                }
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = ev.getY() - mDownY;
                if (!mPulling && Math.abs(offset) > mTouchSlop) {
                    startPull();
                }
                if (mPulling) {
                    moveContent(offset);
                    if (mCallback != null) {
                        mCallback.onPull(progress(offset));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    boolean complete = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && progress(ev.getY() - mDownY) >= 0.25f;
                    if (!complete) {
                        moveContent(0);
                    }
                    if (mCallback != null) {
                        if (complete) {
                            mCallback.onPullComplete();
                        } else {
                            mCallback.onPullCancel();
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startPull() {
        mPulling = true;
        if (mCallback != null) {
            mCallback.onPullStart();
        }
    }

    /**
     * The share of the layout's height pulled so far, from 0 to 1.
     */
    private float progress(float offset) {
        return getHeight() == 0 ? 1f : Math.min(1f, Math.abs(offset) / getHeight());
    }

    private void moveContent(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }
}

/*
 * Detects a hidden gesture: the volume-down key is held while a third finger touches the screen
 * more than six times. onKey sets the held flag, onTouch counts three-finger touches only while it
 * is set, and any release of the key, or any touch while it is not held, clears both. Neither
 * listener consumes its event.
 */
package com.pritalor.kfitapp.util;

import android.support.v4.view.MotionEventCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class GestureDetector implements View.OnKeyListener, View.OnTouchListener {
    private static final String TAG = "GestureDetector";

    /**
     * The count must exceed this value, so the callback fires on the seventh three-finger touch.
     */
    private static final int THREE_FINGER_DOWN_TIMES_THRESHOLD = 6;
    private final WeakReference<IGestureDetectorCallback> mCaller;

    public interface IGestureDetectorCallback {
        void onGestureActivated();
    }

    private boolean mVolumeDownButtonHeld;
    private int mThreeFingerDownTimes;

    public GestureDetector(IGestureDetectorCallback caller_) {
        this.mCaller = new WeakReference<>(caller_);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch without the key held resets the count, so every touch must happen during one
        // hold.
        if (!mVolumeDownButtonHeld) {
            resetInternalState();
            return false;
        }

        // number of fingers down:
        if (MotionEvent.ACTION_POINTER_DOWN == MotionEventCompat.getActionMasked(event)
                && MotionEventCompat.getPointerCount(event) == 3) {

            // ACTION_POINTER_DOWN with three pointers marks the moment a third finger joins.
            mThreeFingerDownTimes++;

            if (mThreeFingerDownTimes > THREE_FINGER_DOWN_TIMES_THRESHOLD) {
                IGestureDetectorCallback client_ = mCaller.get();
                if (client_ != null) {
                    client_.onGestureActivated();
                }
                // The count resets even when the caller has been collected and no callback runs.
                resetInternalState();
            }
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Key-up, or any non-down action, ends the hold.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                resetInternalState();
            }
            else {
                mVolumeDownButtonHeld = true;
            }
        }
        return false;
    }

    private void resetInternalState() {

        mVolumeDownButtonHeld = false;
        mThreeFingerDownTimes = 0;
    }
}

package com.pritalor.kfitapp.util.credit_card_validator;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Valid when the field holds exactly the required number of characters, e.g. a 3-digit CVV.
 * Input past that length is dropped, and the keyboard closes once the field is full.
 */
public class FixedLengthValidator extends Validator {

    private final Context mContext;
    private final EditText mEditText;
    private int mLength;

    public FixedLengthValidator(Context context, EditText editText, int length) {
        mContext = context;
        mEditText = editText;
        mLength = length;
    }

    /**
     * Changes the required length, e.g. to 4 for an American Express security code.
     */
    void setLength(int length) {
        mLength = length;
    }

    @Override
    public boolean isValid() {
        return mEditText.length() == mLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return new LengthFilter(mLength).filter(source, start, end, dest, dstart, dend);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == mLength && mEditText.hasFocus()) {
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }
}

package com.pritalor.kfitapp.util.credit_card_validator;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;

/**
 * Checks the text of one field of the card form. It is added to its field both as a TextWatcher
 * and as an InputFilter; both do nothing unless a subclass overrides them.
 */
public abstract class Validator implements TextWatcher, InputFilter {

    public abstract boolean isValid();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return null;
    }
}

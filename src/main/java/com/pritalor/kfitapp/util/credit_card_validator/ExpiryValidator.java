package com.pritalor.kfitapp.util.credit_card_validator;

import android.text.Editable;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Valid for an expiry date "MM/YY" whose month has not passed yet. The slash is added after the
 * month is typed, and a valid date moves the focus to the security code.
 */
public class ExpiryValidator extends Validator {

    private static final Pattern EXPIRY = Pattern.compile("(\\d{2})/(\\d{2})");
    private static final int LENGTH = 5;

    private final EditText mExpiration;
    private final EditText mCvv;
    private boolean mDeleting;

    public ExpiryValidator(EditText expiration, EditText cvv) {
        mExpiration = expiration;
        mCvv = cvv;
    }

    @Override
    public boolean isValid() {
        Matcher matcher = EXPIRY.matcher(mExpiration.getText());
        if (!matcher.matches()) {
            return false;
        }
        int month = Integer.parseInt(matcher.group(1));
        int year = 2000 + Integer.parseInt(matcher.group(2));
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        // Calendar months start at 0.
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return month >= 1 && month <= 12 && (year > thisYear || (year == thisYear && month >= thisMonth));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return new LengthFilter(LENGTH).filter(source, start, end, dest, dstart, dend);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mDeleting = before > count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Not while deleting, or the slash could never be removed.
        if (!mDeleting && s.length() == 2 && s.toString().indexOf('/') < 0) {
            s.append('/');
        }
        if (s.length() == LENGTH && isValid() && mExpiration.hasFocus()) {
            mCvv.requestFocus();
        }
    }
}

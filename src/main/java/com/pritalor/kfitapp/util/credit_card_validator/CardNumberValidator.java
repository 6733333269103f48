/*
 * Drives the card-number field of the card form. As an InputFilter it caps the number at the
 * longest length of the card type that its leading digits point to. As a TextWatcher it resizes
 * and trims the security code and passes focus on. isValid combines the prefix match, the length
 * list and the Luhn check. CardType.of is where digits are matched to a type, and the filter, the
 * watcher and isValid all go through it.
 */
package com.pritalor.kfitapp.util.credit_card_validator;

import android.text.Editable;
import android.text.Spanned;
import android.widget.EditText;

import com.pritalor.kfitapp.widget.CreditCardEditText;

/**
 * Valid when the digits pass the Luhn check and their prefix and length fit one of the card types
 * below. Typing stops at the longest number of the type, the security code takes that type's
 * length, and a complete number moves the focus to the expiry date.
 */
public class CardNumberValidator extends Validator {

    /**
     * The cap used while no type matches yet, e.g. for an empty field or a lone "2".
     */
    private static final int MAX_LENGTH = 19;
    private static final int DEFAULT_CVV_LENGTH = 3;

    private final CreditCardEditText mCardNumber;
    private final EditText mExpiration;
    private final EditText mCvv;
    private final FixedLengthValidator mCvvValidator;

    public CardNumberValidator(CreditCardEditText cardNumber, EditText expiration, EditText cvv,
            FixedLengthValidator cvvValidator) {
        mCardNumber = cardNumber;
        mExpiration = expiration;
        mCvv = cvv;
        mCvvValidator = cvvValidator;
    }

    @Override
    public boolean isValid() {
        String number = mCardNumber.getText().toString();
        CardType type = CardType.of(number);
        return type != null && type.hasLength(number.length()) && passesLuhn(number);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rebuilds the text as it would read after the edit, so the type comes from the new
        // digits. Typing "4" after "3" gives "34", which is AMERICAN_EXPRESS, with a cap of 15.
        CardType type = CardType.of(dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length()));
        int maxLength = type != null ? type.maxLength() : MAX_LENGTH;
        return new LengthFilter(maxLength).filter(source, start, end, dest, dstart, dend);
    }

    @Override
    public void afterTextChanged(Editable s) {
        CardType type = CardType.of(s.toString());
        // Switching from an American Express number to a Visa one drops the security code length
        // from 4 to 3, and a typed "1234" is cut to "123".
        int cvvLength = type != null ? type.cvvLength : DEFAULT_CVV_LENGTH;
        mCvvValidator.setLength(cvvLength);
        if (mCvv.length() > cvvLength) {
            mCvv.getText().delete(cvvLength, mCvv.length());
        }
        // Only a number at its type's longest length moves focus, and only while the card field
        // has focus. A 16-digit Visa number stays put, because Visa also allows 19 digits.
        if (type != null && s.length() == type.maxLength() && isValid() && mCardNumber.hasFocus()) {
            mExpiration.requestFocus();
        }
    }

    /**
     * Every second digit from the right is doubled (less 9 when over 9); the sum must end in 0.
     */
    private static boolean passesLuhn(String number) {
        // Example "18": the 8 counts as is and the 1 is doubled to 2, so the sum is 10 and the
        // number passes.
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private enum CardType {
        VISA(3, new int[] {13, 16, 19}, "4"),
        MASTERCARD(3, new int[] {16}, "51-55", "2221-2720"),
        AMERICAN_EXPRESS(4, new int[] {15}, "34", "37"),
        DISCOVER(3, new int[] {16, 19}, "6011", "644-649", "65"),
        JCB(3, new int[] {16}, "3528-3589"),
        DINERS_CLUB(3, new int[] {14}, "300-305", "36", "38", "39");

        private final int cvvLength;
        /**
         * Ascending.
         */
        private final int[] lengths;
        /**
         * Leading digits, or an inclusive range of them such as "51-55".
         */
        private final String[] prefixes;

        CardType(int cvvLength, int[] lengths, String... prefixes) {
            this.cvvLength = cvvLength;
            this.lengths = lengths;
            this.prefixes = prefixes;
        }

        /**
         * The type whose prefix the digits start with, or null.
         */
        static CardType of(String number) {
            // Types are tried in declaration order, and the first matching prefix wins. A prefix
            // with more digits than the number is skipped.
            for (CardType type : values()) {
                for (String prefix : type.prefixes) {
                    // "51-55" splits into bounds 51 and 55, while a single prefix such as "4" is
                    // both its own bounds. For "5412" the head is 54, which lies between 51 and
                    // 55, so the result is MASTERCARD.
                    String[] range = prefix.split("-");
                    int digits = range[0].length();
                    if (number.length() >= digits) {
                        int head = Integer.parseInt(number.substring(0, digits));
                        if (head >= Integer.parseInt(range[0]) && head <= Integer.parseInt(range[range.length - 1])) {
                            return type;
                        }
                    }
                }
            }
            return null;
        }

        boolean hasLength(int length) {
            for (int candidate : lengths) {
                if (candidate == length) {
                    return true;
                }
            }
            return false;
        }

        int maxLength() {
            // The last entry, since lengths are kept in ascending order.
            return lengths[lengths.length - 1];
        }
    }
}

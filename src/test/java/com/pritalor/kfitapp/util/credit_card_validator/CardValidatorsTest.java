/*
 * Builds the three fields with their validators outside any activity. Each validator is passed
 * both as a TextWatcher and as an InputFilter, so it both judges and trims what is typed. The
 * fields are cross-wired: the number validator receives the expiry and security-code fields and
 * the shared FixedLengthValidator. That lets the detected card type change how many security-code
 * digits are allowed.
 */
package com.pritalor.kfitapp.util.credit_card_validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.DateKeyListener;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import com.pritalor.kfitapp.widget.CreditCardEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Locale;

/** Add payment screen: the card number, expiry and security code checks, wired as the screen wires them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardValidatorsTest {

    private CreditCardEditText number;
    private EditText expiry;
    private EditText cvv;
    private Validator numberValidator;
    private Validator expiryValidator;
    private Validator cvvValidator;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        number = new CreditCardEditText(context);
        expiry = new EditText(context);
        cvv = new EditText(context);
        // The cvv validator is built first because both other validators take the cvv field, and
        // the number validator also takes this same instance.
        FixedLengthValidator fixedLength = new FixedLengthValidator(context, cvv, 3);
        cvvValidator = fixedLength;
        // DigitsKeyListener comes before the length filter, so non-digits are dropped before the
        // length is enforced.
        cvv.setFilters(new InputFilter[] {new DigitsKeyListener(), fixedLength});
        cvv.addTextChangedListener(fixedLength);
        expiryValidator = new ExpiryValidator(expiry, cvv);
        expiry.addTextChangedListener(expiryValidator);
        expiry.setFilters(new InputFilter[] {new DateKeyListener(), expiryValidator});
        numberValidator = new CardNumberValidator(number, expiry, cvv, fixedLength);
        number.addTextChangedListener(numberValidator);
        number.setFilters(new InputFilter[] {new DigitsKeyListener(), numberValidator});
    }

    @Test
    public void cardNumberNeedsPrefixAndLengthOfItsTypeAndCheckDigit() {
        // {valid number, right check digit but a length the type lacks (or a prefix past its range)}
        String[][] numbersByType = {
                {"4111111111111111", "411111111111116"},   // Visa (13 digits also valid)
                {"5555555555554444", "555555555555442"},   // MasterCard 51-55
                {"2221000000000009", "2721000000000004"},  // MasterCard 2221-2720
                {"378282246310005", "37828224631003"},     // American Express
                {"6011111111111117", "601111111111116"},   // Discover
                {"3530111333300000", "353011133330001"},   // JCB
                {"30569309025904", "3056930902597"},       // Diners Club
        };
        for (String[] numbers : numbersByType) {
            assertTrue(numbers[0], isValidNumber(numbers[0]));
            assertFalse(numbers[1], isValidNumber(numbers[1]));
        }
        // A 13-digit Visa number is also accepted.
        assertTrue(isValidNumber("4222222222222"));
        assertFalse("wrong check digit", isValidNumber("4111111111111112"));
        assertFalse("unknown prefix", isValidNumber("9000000000000001"));
    }

    @Test
    public void cardNumberStopsAtTheLongestLengthOfItsType() {
        // A 16-digit string with an American Express prefix is cut by the filter to 15 digits,
        // that type's longest length.
        number.setText("3782822463100051");
        assertEquals("378282246310005", number.getText().toString());
    }

    @Test
    public void securityCodeHasTheLengthOfTheCardType() {
        number.setText("4111111111111111");
        // With a Visa number three digits are required: "12" is invalid and "1234" is trimmed to
        // "123".
        cvv.setText("12");
        assertFalse(cvvValidator.isValid());
        cvv.setText("1234");
        assertEquals("123", cvv.getText().toString());
        assertTrue(cvvValidator.isValid());

        number.setText("378282246310005");
        // An American Express number raises the allowed length to four, so "1234" is kept whole.
        cvv.setText("1234");
        assertTrue(cvvValidator.isValid());
        // Back to a 3-digit type: the fourth digit goes.
        number.setText("4111111111111111");
        // Changing the number back to Visa re-trims the existing security code, not just future
        // input.
        assertEquals("123", cvv.getText().toString());
    }

    @Test
    public void expiryIsAMonthSlashYearNotInThePast() {
        Calendar month = Calendar.getInstance();
        expiry.setText(monthYear(month));
        // The current month counts as not expired.
        assertTrue(expiryValidator.isValid());

        month.add(Calendar.MONTH, -1);
        expiry.setText(monthYear(month));
        assertFalse("expired", expiryValidator.isValid());

        expiry.setText("13/99");
        assertFalse("no such month", expiryValidator.isValid());

        expiry.setText("");
        // append goes through the filters and watchers the way typing does; two month digits make
        // the validator add the slash.
        expiry.append("12");
        assertEquals("slash added after the month", "12/", expiry.getText().toString());
    }

    private boolean isValidNumber(String digits) {
        number.setText(digits);
        return numberValidator.isValid();
    }

    private static String monthYear(Calendar calendar) {
        // Calendar.MONTH is zero-based, hence the +1, so index 0 becomes "01". The year keeps its
        // last two digits, zero-padded, so a year ending in 07 gives "07".
        return String.format(Locale.US, "%02d/%02d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR) % 100);
    }
}

/*
 * Collects a card number, expiry date and CVV, or a PayPal authorization, turns it into a
 * Braintree payment nonce and returns it to the calling activity as a result. The caller passes an
 * action code and a client token in the intent. onCreate builds a BraintreeFragment from that
 * token, registers this activity as its nonce and error listener, and attaches validators to the
 * three text fields. The menu button validates the fields in order and starts card tokenization,
 * while the PayPal image starts account authorization. Either path ends asynchronously in
 * onPaymentMethodNonceCreated or onError, which close the progress dialog and, on success or a
 * response error, finish with RESULT_OK.
 */
package com.pritalor.kfitapp.activity.New;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.method.DateKeyListener;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UIUtil;
import com.pritalor.kfitapp.util.Utils;
import com.pritalor.kfitapp.util.credit_card_validator.CardNumberValidator;
import com.pritalor.kfitapp.util.credit_card_validator.ExpiryValidator;
import com.pritalor.kfitapp.util.credit_card_validator.FixedLengthValidator;
import com.pritalor.kfitapp.util.credit_card_validator.Validator;
import com.pritalor.kfitapp.widget.CreditCardEditText;

public class AddPaymentActivity extends ProgressEnabledActivity implements View.OnClickListener,
        PaymentMethodNonceCreatedListener, BraintreeErrorListener {
    /**
     * Action codes read from EXTRA_ACTION pick the menu item label and the toolbar title in
     * onCreateOptionsMenu; any other value, including the default 0, leaves both unchanged.
     */
    public static final int ACTION_PAY = 1;
    public static final int ACTION_ADD = 2;
    public static final int ACTION_CHANGE = 3;
    /**
     * Every extra key is prefixed with the fully qualified class name and a dot, e.g.
     * "com.pritalor.kfitapp.activity.New.AddPaymentActivity.EXTRA_TOKEN", which keeps these keys
     * apart from extras of other classes in the same intent.
     */
    private static final String EXTRA_PREFIX = AddPaymentActivity.class.getName() + ".";
    public static final String EXTRA_SUBSCRIPTION_PLAN = EXTRA_PREFIX + "EXTRA_SUBSCRIPTION_PLAN";
    public static final String EXTRA_PROMO_CODE_ENTERED = EXTRA_PREFIX + "EXTRA_PROMO_CODE_ENTERED";
    public static final String EXTRA_ACTION = EXTRA_PREFIX + "EXTRA_ACTION";
    public static final String EXTRA_TOKEN = EXTRA_PREFIX + "EXTRA_TOKEN";
    /**
     * EXTRA_SUCCESSFUL carries the nonce string and EXTRA_ERROR carries a BraintreeError; both
     * come back with RESULT_OK, so the result code alone does not separate success from failure.
     */
    public static final String EXTRA_SUCCESSFUL = EXTRA_PREFIX + "EXTRA_SUCCESSFUL";
    public static final String EXTRA_PAYMENT_METHOD = EXTRA_PREFIX + "EXTRA_PAYMENT_METHOD";
    public static final String EXTRA_ERROR = EXTRA_PREFIX + "EXTRA_ERROR";
    @BindView(R.id.add_payment_ll_credit_card_bg)
    LinearLayout creditCardBackgroundLinearLayout;
    @BindView(R.id.add_payment_ll_credit_card)
    LinearLayout creditCardLinearLayout;
    @BindView(R.id.add_payment_et_card_number)
    CreditCardEditText cardNumberEditText;
    @BindView(R.id.add_payment_et_expiration)
    EditText expirationEditText;
    @BindView(R.id.add_payment_et_cvv)
    EditText cvvEditText;
    @BindView(R.id.add_payment_iv_paypal)
    ImageView payPalImageView;
    /**
     * Client token from EXTRA_TOKEN; setup passes it to BraintreeFragment.newInstance.
     */
    private String mToken;
    private City mCity;
    private int mAction;
    /**
     * Created in setup and used both to tokenize cards and to authorize PayPal; its results reach
     * this activity through the listeners added there.
     */
    private BraintreeFragment mBraintreeFragment;
    /**
     * Created in setupValidator, where each validator serves both as a text watcher and as an
     * input filter on its field; onOptionsItemSelected asks each isValid before tokenizing.
     */
    private CardNumberValidator numberValidator;
    private Validator expiryValidator;
    private FixedLengthValidator cvvValidator;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_add_payment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because BaseActivity sets the content view and binds the
        // annotated views there, and setup and setupValidator dereference those fields.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mAction = intent.getIntExtra(EXTRA_ACTION, 0);
        mToken = intent.getStringExtra(EXTRA_TOKEN);

        // If the fragment cannot be created, setup calls finish, yet setupValidator still runs
        // because finish only schedules the activity to close.
        setup();
        setupValidator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when newInstance threw; otherwise the listener is removed so the fragment stops
        // calling back into a destroyed activity.
        if (mBraintreeFragment != null) {
            mBraintreeFragment.removeListener(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_payment, menu);

        MenuItem addPayMenuItem = menu.findItem(R.id.menu_add_payment_add_pay);
        // Example: EXTRA_ACTION 3 labels the item with payment_receipt_change and titles the bar
        // add_payment_change_title; 1 and 2 share add_payment_title and differ only in the item
        // label.
        switch (mAction) {
            case ACTION_PAY:
                addPayMenuItem.setTitle(R.string.msg_dialog_pay);
                setBarTitle(R.string.add_payment_title);
                break;
            case ACTION_ADD:
                addPayMenuItem.setTitle(R.string.msg_dialog_add);
                setBarTitle(R.string.add_payment_title);
                break;
            case ACTION_CHANGE:
                addPayMenuItem.setTitle(R.string.payment_receipt_change);
                setBarTitle(R.string.add_payment_change_title);
                break;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add_payment_add_pay:
                // Without a network connection the tap does nothing and shows no message.
                if (!Utils.isNetworkConnected(this)) {
                    return super.onOptionsItemSelected(item);
                }

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                // Errors from a previous attempt are cleared first so only the field failing now
                // shows one.
                cardNumberEditText.setError(null);
                expirationEditText.setError(null);
                cvvEditText.setError(null);

                // card number
                if (!numberValidator.isValid()) {
                    // Fields are checked in screen order and the first failure stops the check:
                    // that field gets the error text, takes focus and gets the soft keyboard, so
                    // at most one error shows at a time.
                    cardNumberEditText.setError(getString(R.string.add_payment_invalid_card_number_msg));
                    cardNumberEditText.requestFocus();
                    inputManager.showSoftInput(cardNumberEditText, 0);
                    return super.onOptionsItemSelected(item);
                }

                // expiry date
                if (!expiryValidator.isValid()) {
                    expirationEditText.setError(getString(R.string.add_payment_invalid_expiry_date_msg));
                    expirationEditText.requestFocus();
                    inputManager.showSoftInput(expirationEditText, 0);
                    return super.onOptionsItemSelected(item);
                }

                // cvv
                if (!cvvValidator.isValid()) {
                    cvvEditText.setError(getString(R.string.add_payment_invalid_cvv_msg));
                    cvvEditText.requestFocus();
                    inputManager.showSoftInput(cvvEditText, 0);
                    return super.onOptionsItemSelected(item);
                }

                // mBraintreeFragment is null only when setup failed to create it; tokenizing is
                // skipped then.
                if (mBraintreeFragment == null) {
                    return super.onOptionsItemSelected(item);
                }

                // The dialog stays up until onPaymentMethodNonceCreated or onError dismisses it.
                showProgressDialog();

                // The trimmed text of all three fields goes to the card builder; Card.tokenize
                // runs asynchronously and reports through the listeners registered in setup, not
                // by a return value.
                CardBuilder cardBuilder = new CardBuilder()
                        .cardNumber(cardNumberEditText.getText().toString().trim())
                        .expirationDate(expirationEditText.getText().toString().trim())
                        .cvv(cvvEditText.getText().toString().trim());

                Card.tokenize(mBraintreeFragment, cardBuilder);

                break;
        }

        // Every branch, including the early returns above, ends by passing the item to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_payment_iv_paypal:
                // avoid multiple clicks
                if (!payPalImageView.isEnabled()) {
                    // A disabled image is treated as a click already in progress, so repeated taps
                    // do not start a second PayPal authorization.
                    return;
                }
                UIUtil.avoidMultipleClicks(payPalImageView);

                // As with card tokenization, the PayPal result arrives in
                // onPaymentMethodNonceCreated or onError.
                PayPal.authorizeAccount(mBraintreeFragment);

                break;
        }
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        // Reached for both card and PayPal nonces; no dialog was shown on the PayPal path, and
        // dismissProgressDialog then does nothing because it checks isShowing.
        dismissProgressDialog();

        Intent intent = new Intent();
        // The nonce string is returned under EXTRA_SUCCESSFUL; EXTRA_PAYMENT_METHOD is added only
        // for card ("Credit Card") or PayPal ("Paypal") nonces, so any other nonce type comes back
        // without it.
        intent.putExtra(EXTRA_SUCCESSFUL, paymentMethodNonce.getNonce());

        String description = null;
        if (paymentMethodNonce instanceof CardNonce) {
            description = "Credit Card";
        } else if (paymentMethodNonce instanceof PayPalAccountNonce) {
            description = "Paypal";
        }
        if (description != null) {
            intent.putExtra(EXTRA_PAYMENT_METHOD, description);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();

        if (e instanceof ErrorWithResponse) {
            // A response error is narrowed to the error recorded for the "creditCard" field and
            // handed back to the caller instead of being shown here.
            BraintreeError error = ((ErrorWithResponse) e).errorFor("creditCard");
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ERROR, error);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Any other failure keeps the activity open with a toast, so the user can retry with
            // the same field contents.
            Toast.makeText(this, R.string.msg_payment_method_nonce_empty, Toast.LENGTH_SHORT).show();
        }
    }

    private void setup() {
        // Only the PayPal image uses this activity as its click listener; the card path starts
        // from the options menu.
        payPalImageView.setOnClickListener(this);
        // Styling only: a left-to-right gradient behind the card area, a shape drawable for the
        // card, and the small_border drawable adapted for each input with a white fill, or a
        // transparent one for the PayPal image.
        creditCardBackgroundLinearLayout.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, 0, 0,
                ContextCompat.getColor(getApplicationContext(), R.color.payment_receipt_credit_card_bg_start),
                ContextCompat.getColor(getApplicationContext(), R.color.payment_receipt_credit_card_bg_end)));
        creditCardLinearLayout.setBackground(DrawableUtils.createShapeDrawable(0, (int) getResources().getDimension(R.dimen.spacing_normal),
                0, ContextCompat.getColor(getApplicationContext(), R.color.light_gray), ContextCompat.getColor(getApplicationContext(), R.color.white)));
        cardNumberEditText.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.small_border),
                0, (int) getResources().getDimension(R.dimen.static_size_2), ContextCompat.getColor(getApplicationContext(), R.color.white)));
        expirationEditText.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.small_border),
                0, (int) getResources().getDimension(R.dimen.static_size_2), ContextCompat.getColor(getApplicationContext(), R.color.white)));
        cvvEditText.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.small_border),
                0, (int) getResources().getDimension(R.dimen.static_size_2), ContextCompat.getColor(getApplicationContext(), R.color.white)));
        payPalImageView.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.small_border),
                0, (int) getResources().getDimension(R.dimen.static_size_2), ContextCompat.getColor(getApplicationContext(), R.color.transparent)));

        try {
            // newInstance throws for a token it cannot use; the catch logs the exception, shows a
            // toast and finishes, leaving mBraintreeFragment null for the null checks elsewhere.
            mBraintreeFragment = BraintreeFragment.newInstance(this, mToken);
            mBraintreeFragment.addListener(this);
        } catch (Exception e) {
            Logger.logException(e);
            Toast.makeText(this, R.string.msg_payment_method_nonce_empty, Toast.LENGTH_SHORT).show();
            finish();
        }

        mCity = NewCacheManager.getUserCityWithFallback();
    }

    private void setupValidator() {
        // The CVV accepts only digits and must be exactly 3 long; the validator is both a text
        // watcher and the second input filter, after DigitsKeyListener.
        cvvValidator = new FixedLengthValidator(getApplicationContext(), cvvEditText, 3);
        cvvEditText.setFilters(new InputFilter[] {new DigitsKeyListener(), cvvValidator });
        cvvEditText.addTextChangedListener(cvvValidator);

        // The expiry validator also receives the CVV field, and DateKeyListener limits which
        // characters can be typed ahead of the validator's own filtering.
        expiryValidator = new ExpiryValidator(expirationEditText, cvvEditText);
        expirationEditText.addTextChangedListener(expiryValidator);
        expirationEditText.setFilters(new InputFilter[] {new DateKeyListener(), expiryValidator });

        // Built last because it takes the expiry and CVV fields and the cvvValidator created
        // above; building it earlier would pass a null cvvValidator.
        numberValidator = new CardNumberValidator(cardNumberEditText, expirationEditText, cvvEditText, cvvValidator);
        cardNumberEditText.addTextChangedListener(numberValidator);
        cardNumberEditText.setFilters(new InputFilter[] {new DigitsKeyListener(), numberValidator });
    }
}

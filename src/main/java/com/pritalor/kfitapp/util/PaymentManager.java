/*
 * Launches the payment screens, reads their results and builds the request that adds a payment
 * method, switching behaviour on the payment mode set in newInstance. Only PAYMENT_GLOBAL is acted
 * on. For any other mode the start methods do nothing, requireClientToken is false,
 * processPaymentResultIntent returns null and the processor name sent is null. A caller starts a
 * flow with request code 98, hands the returned Intent and result code to
 * processPaymentResultIntent, and on success passes the nonce to addPaymentMethodRequest.
 */
package com.pritalor.kfitapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.braintreepayments.api.exceptions.BraintreeError;
import com.pritalor.kfitapp.activity.New.AddPaymentActivity;
import com.pritalor.kfitapp.model.PaymentMethod;
import com.pritalor.kfitapp.model.SubscriptionPlan;
import com.pritalor.kfitapp.network.IKFAPI;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;

import java.util.List;

/**
 * A manager that hides which payment processor is being used
 */
public class PaymentManager {
    public static final int PAYMENT_GLOBAL = 1;

    public static final String PAYMENT_METHOD_PAYPAL = "Paypal";
    public static final String PAYMENT_METHOD_CREDIT_CARD = "Credit Card";

    private int mPaymentMode;

    private PaymentManager() { }

    /**
     * The private constructor leaves this factory as the only place the mode is assigned.
     */
    public static PaymentManager newInstance(int paymentMode) {
        PaymentManager manager = new PaymentManager();
        manager.mPaymentMode = paymentMode;
        return manager;
    }

    public boolean requireClientToken() {
        return mPaymentMode == PAYMENT_GLOBAL;
    }

    /**
     * Returns null for null data, a non-OK result code or any other mode. A non-empty nonce gives
     * a success that carries the payment method name. Otherwise the field errors' messages are
     * joined with ", ", e.g. two errors give "A, B". With no error extra the message is empty, but
     * hasError still reports true because the nonce is empty.
     */
    public PaymentResult processPaymentResultIntent(Intent data, int resultCode) {
        if (data == null) return null;
        if (mPaymentMode == PAYMENT_GLOBAL && resultCode == Activity.RESULT_OK) {
            String nonce = data.getStringExtra(AddPaymentActivity.EXTRA_SUCCESSFUL);
            String paymentMethod = data.getStringExtra(AddPaymentActivity.EXTRA_PAYMENT_METHOD);
            if (!TextUtils.isEmpty(nonce)) {
                // Success
                return new PaymentResult(nonce, null, paymentMethod);
            } else {
                BraintreeError error = data.getParcelableExtra(AddPaymentActivity.EXTRA_ERROR);
                StringBuilder errorMessage = new StringBuilder();
                if (error != null) {
                    List<BraintreeError> fieldErrorList = error.getFieldErrors();
                    if (fieldErrorList != null) {
                        boolean first = true;
                        for (BraintreeError fieldError :
                                fieldErrorList) {
                            if (!first) {
                                errorMessage.append(", ");
                            } else {
                                first = false;
                            }
                            errorMessage.append(fieldError.getMessage());
                        }
                    }
                }
                return new PaymentResult(null, errorMessage.toString(), null);
            }
        }
        return null;
    }

    public void startPaymentFlow(
            Activity activity,
            SubscriptionPlan selectedSubscriptionPlan,
            String promoCodeEntered,
            String clientToken) {
        if (activity == null) return;
        if (mPaymentMode == PAYMENT_GLOBAL) {
            Intent intent = new Intent(activity, AddPaymentActivity.class);
            intent.putExtra(AddPaymentActivity.EXTRA_SUBSCRIPTION_PLAN, selectedSubscriptionPlan);
            intent.putExtra(AddPaymentActivity.EXTRA_PROMO_CODE_ENTERED, promoCodeEntered);
            // The action code tells AddPaymentActivity which flow to run: 1 comes from
            // startPaymentFlow, 2 from startAddPaymentMethodFlow and 3 from
            // startChangePaymentMethodFlow. All three use request code 98, so the caller's result
            // handler must check that code.
            intent.putExtra(AddPaymentActivity.EXTRA_ACTION, 1);
            intent.putExtra(AddPaymentActivity.EXTRA_TOKEN, clientToken);
            activity.startActivityForResult(intent, 98);
        }
    }

    public void startAddPaymentMethodFlow(Activity activity, String clientToken) {
        if (activity == null) return;
        if (mPaymentMode == PAYMENT_GLOBAL) {
            Intent intent = new Intent(activity, AddPaymentActivity.class);
            intent.putExtra(AddPaymentActivity.EXTRA_ACTION, 2);
            intent.putExtra(AddPaymentActivity.EXTRA_TOKEN, clientToken);
            activity.startActivityForResult(intent, 98);
        }
    }

    public void startChangePaymentMethodFlow(Activity activity, String clientToken) {
        if (activity == null) return;
        if (mPaymentMode == PAYMENT_GLOBAL) {
            Intent intent = new Intent(activity, AddPaymentActivity.class);
            intent.putExtra(AddPaymentActivity.EXTRA_ACTION, 3);
            intent.putExtra(AddPaymentActivity.EXTRA_TOKEN, clientToken);
            activity.startActivityForResult(intent, 98);
        }
    }

    public KFRetrofitRequest<PaymentMethod[], IKFAPI> addPaymentMethodRequest(Context context, String paymentMethodNonce, String deviceData) {
        String paymentProcessor = null;
        if (mPaymentMode == PAYMENT_GLOBAL) {
            // The processor name is sent to the server unchanged; for any mode other than
            // PAYMENT_GLOBAL it stays null.
            paymentProcessor = "braintree";
        }

        KFRetrofitRequest<PaymentMethod[], IKFAPI> addPaymentMethodRequest =
                KFAPIManager.addPaymentMethodRequest(context, paymentMethodNonce, paymentProcessor, deviceData);
        return addPaymentMethodRequest;
    }

    /**
     * Immutable outcome of one payment screen: either a nonce with its payment method or an error
     * message. Only processPaymentResultIntent builds it.
     */
    public static final class PaymentResult {
        private final String mNonce;
        private final String mErrorMessage;
        private final String mPaymentMethod;

        private PaymentResult(String nonce, String errorMessage, String paymentMethod) {
            mNonce = nonce;
            mErrorMessage = errorMessage;
            mPaymentMethod = paymentMethod;
        }

        /**
         * True when the nonce is empty or an error message is present, so a success needs a
         * non-empty nonce and no message.
         */
        public boolean hasError() {
            return TextUtils.isEmpty(mNonce) || !TextUtils.isEmpty(mErrorMessage);
        }

        public String getNonce() {
            return mNonce;
        }

        public String getPaymentMethod() {
            return mPaymentMethod;
        }
    }
}

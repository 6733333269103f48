package com.pritalor.kfitapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.braintreepayments.api.models.CardNonce;
import com.pritalor.kfitapp.activity.New.AddPaymentActivity;

import java.util.Base64;

import kfitserver.Billing;
import kfitserver.KfitServer;

/**
 * A paying billing service for tests: a client token the Braintree SDK accepts (its configuration URL
 * points at the test's own server), nonces of the form "nonce-" + last four digits, every charge paid.
 */
public class PayingBilling extends Billing {
    private final String mToken;

    public PayingBilling(KfitServer server) {
        String json = "{\"configUrl\":\"" + server.baseUrl() + "/braintree/configuration\",\"authorizationFingerprint\":\"test\"}";
        mToken = Base64.getEncoder().encodeToString(json.getBytes());
    }

    @Override
    public String clientToken(String email) {
        return mToken;
    }

    @Override
    public String vault(String email, String nonce) {
        return nonce.startsWith("nonce-") ? nonce.substring(6) : null;
    }

    @Override
    public boolean charge(String email, String identifier, String amount) {
        return true;
    }

    /** Installs a paying billing and makes the seeded user All-Access at the server, with a card ending in 1111. */
    public static void subscribe(AppHost host) {
        host.server.setBilling(new PayingBilling(host.server));
        host.api("POST", "/api/v3/payments", "{'payment':{'nonce':'nonce-1111'}}");
        host.api("POST", "/api/v3/subscriptions", "{'subscription':{'subscription_plan_id':1,'payment_method_identifier':'1111'}}");
    }

    /**
     * On the add-payment screen the caller opens: types the card and submits it, hands the screen the
     * nonce the Braintree SDK would make of it (its gateway can't be had), and returns the result to the caller.
     */
    public static AddPaymentActivity payByCard(Activity caller, String number) throws Exception {
        AddPaymentActivity add = AppHost.next(caller, AddPaymentActivity.class);
        AppHost.type(add, R.id.add_payment_et_card_number, number);
        AppHost.type(add, R.id.add_payment_et_expiration, "12/40");
        AppHost.type(add, R.id.add_payment_et_cvv, "123");
        shadowOf(add).clickMenuItem(R.id.menu_add_payment_add_pay);
        String last4 = number.substring(number.length() - 4);
        add.onPaymentMethodNonceCreated(CardNonce.fromJson("{'creditCards':[{'nonce':'nonce-" + last4 + "','description':'',"
                + "'details':{'lastTwo':'" + last4.substring(2) + "','lastFour':'" + last4 + "','cardType':'Visa'}}]}"));
        AppHost.result(caller, add);
        return add;
    }
}

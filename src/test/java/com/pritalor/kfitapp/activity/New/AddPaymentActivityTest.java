/*
 * Checks the add and change payment method screen through the payments screen, with PayingBilling
 * installed so that card submissions succeed. One test adds a card and then changes it, checking
 * the screen title, the menu label, the toast, the last four digits on the payments screen and the
 * server's record. The other checks that a bad card number or expiry date shows a field error and
 * that nothing is submitted.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.PayingBilling;
import com.pritalor.kfitapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddPaymentActivityTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
        // Without this billing service, the server would not accept the cards submitted below.
        host.server.setBilling(new PayingBilling(host.server));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void addThenChangeTheCard() throws Exception {
        final PaymentReceiptActivity payments = PaymentReceiptActivityTest.openPayments();
        AppHost.tap(payments, R.id.payment_receipt_ll_credit_card_add);
        // A card must already exist before the change row is used at 143, so adding comes first.
        AddPaymentActivity add = PayingBilling.payByCard(payments, "4111111111111111");
        assertEquals("Add Payment Method", add.getSupportActionBar().getTitle());
        // The payments screen refreshes asynchronously, so the test waits until it shows the new
        // last four digits.
        AppHost.waitFor("the card", () -> AppHost.text(payments, R.id.payment_receipt_tv_credit_card_no).equals("Card ending in 1111"));
        assertTrue(ShadowToast.showedToast("Payment method added."));

        AppHost.tap(payments, R.id.payment_receipt_ll_credit_card_change);
        // Submitting a second card replaces the first, and the same activity then shows its
        // "Change" wording in both the title and the menu item.
        AddPaymentActivity change = PayingBilling.payByCard(payments, "5555555555554444");
        assertEquals("Change Payment Method", change.getSupportActionBar().getTitle());
        assertEquals("Change", ((Toolbar) AppHost.view(change, R.id.tool_bar)).getMenu().findItem(R.id.menu_add_payment_add_pay).getTitle());
        AppHost.waitFor("the card", () -> AppHost.text(payments, R.id.payment_receipt_tv_credit_card_no).equals("Card ending in 4444"));
        assertTrue(ShadowToast.showedToast("Payment method changed."));
        // The server must list the new card as primary, with a logo URL built from the test
        // server's base URL.
        assertTrue(host.api("GET", "/api/v3/payments/methods", null).contains("\"identifier\":\"4444\",\"logo\":\"" + host.server.baseUrl() + "/logos/card.png\",\"primary\":true"));
    }

    @Test
    public void invalidCardDetailsAreNotSubmitted() {
        PaymentReceiptActivity payments = PaymentReceiptActivityTest.openPayments();
        AppHost.tap(payments, R.id.payment_receipt_ll_credit_card_add);
        AddPaymentActivity add = AppHost.next(payments, AddPaymentActivity.class);
        // This number differs from the one accepted at 163 only in its last digit, and the form
        // must reject it.
        AppHost.type(add, R.id.add_payment_et_card_number, "4111111111111112");
        AppHost.type(add, R.id.add_payment_et_expiration, "12/40");
        AppHost.type(add, R.id.add_payment_et_cvv, "123");
        shadowOf(add).clickMenuItem(R.id.menu_add_payment_add_pay);
        assertEquals("Invalid card number", ((EditText) AppHost.view(add, R.id.add_payment_et_card_number)).getError().toString());

        AppHost.type(add, R.id.add_payment_et_card_number, "4111111111111111");
        // With the card number fixed, this expiry is now the only invalid field, while the "12/40"
        // used above passed.
        AppHost.type(add, R.id.add_payment_et_expiration, "01/20");
        shadowOf(add).clickMenuItem(R.id.menu_add_payment_add_pay);
        // The earlier card number error must be cleared when the form is submitted again.
        assertNull(((EditText) AppHost.view(add, R.id.add_payment_et_card_number)).getError());
        assertEquals("Invalid expiry date", ((EditText) AppHost.view(add, R.id.add_payment_et_expiration)).getError().toString());
        // No dialog and a screen still open show that nothing went to the server.
        assertNull(AppHost.dialog());
        assertFalse(add.isFinishing());
    }
}

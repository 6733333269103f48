/*
 * Checks the payments screen for two kinds of signed-in user, both reached through the Payments
 * row by openPayments. A user subscribed through PayingBilling sees the plan, the stored card and
 * receipts, and tapping a receipt opens a web view titled with that receipt's name. The other user
 * sees a class receipt, an upgrade offer in the plan line and an add-card row, and the test
 * expects adding a card to end in an error dialog; tapping the plan line then opens the
 * subscription screen.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.PayingBilling;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.TabFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentReceiptActivityTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void allAccessUserSeesPlanCardAndReceipts() {
        // The subscription is set up before the screen opens, so its first load already has a plan
        // and card to show.
        PayingBilling.subscribe(host);
        PaymentReceiptActivity payments = openPayments();
        AppHost.waitForText(payments, "Card ending in 1111");
        AppHost.waitForText(payments, "Fitness Pass – first month");
        String screen = AppHost.screen(payments.getWindow().getDecorView());
        assertTrue(screen, screen.contains("[payment_receipt_tv_plan] Fitness Pass\n[payment_receipt_tv_auto_renew] Renews automatically on "));
        assertTrue(screen, screen.contains("[listing_payment_receipt_tv_price] RM99.00"));
        assertEquals("Payments", payments.getSupportActionBar().getTitle());

        AppHost.clickItem(AppHost.findByText(payments.getWindow().getDecorView(), "Fitness Pass – first month"));
        WebViewActivity page = AppHost.next(payments, WebViewActivity.class);
        assertEquals("Fitness Pass – first month", page.getSupportActionBar().getTitle());
    }

    @Test
    public void basicUserSeesTheClassReceiptIsOfferedTheUpgradeAndUnpaidBillingAddsNoCard() {
        final PaymentReceiptActivity payments = openPayments();
        AppHost.waitForText(payments, "[payment_receipt_tv_plan] Upgrade from RM99.00");
        AppHost.waitForText(payments, "Morning Flow Yoga at Lotus Yoga (1)");
        // Waits until the card block is visible before the add-card row is checked and tapped.
        AppHost.waitFor("no card", () -> AppHost.view(payments, R.id.payment_receipt_ll_credit_card).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, AppHost.view(payments, R.id.payment_receipt_ll_credit_card_add).getVisibility());
        AppHost.tap(payments, R.id.payment_receipt_ll_credit_card_add);
        AppHost.waitForDialog("Something went wrong: Payments are not available right now");

        AppHost.tap(payments, R.id.payment_receipt_tv_plan);
        AppHost.next(payments, SubscriptionActivity.class);
    }

    /**
     * Signs in, picks the Payments row and returns the payments screen the test expects to start
     * next; both tests enter the screen this way.
     */
    static PaymentReceiptActivity openPayments() {
        TabFragmentActivity tabs = AppHost.signIn();
        AppHost.moreRow(tabs, "Payments");
        return AppHost.next(tabs, PaymentReceiptActivity.class);
    }
}

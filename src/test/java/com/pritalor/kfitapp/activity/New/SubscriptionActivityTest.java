/*
 * Drives the upgrade screen end to end under Robolectric, against the test server that AppHost
 * starts before each test and stops after it. Each test first sets how the server bills: a
 * PayingBilling, a subclass whose charge result is overridden, or nothing at all. It then opens
 * the upgrade screen from the More tab through openUpgrade, taps start and pays. Last, it checks
 * the outcome: whether the activity finished, a toast or dialog text, the cached user's all-access
 * flag, and what the server recorded.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.PayingBilling;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.fragment.dialog.PromoCodeDetailDialog;
import com.pritalor.kfitapp.util.NewCacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    private AppHost host;
    /**
     * Tab activity that openUpgrade signs into; after an upgrade it is read to check that the More
     * tab no longer shows the upgrade row.
     */
    private TabFragmentActivity tabs;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void upgradeWithANewCardMakesTheUserAllAccess() throws Exception {
        // Billing is set before the screen opens so that the first tap on start reaches a server
        // that can take payments; without it the upgrade fails, as
        // unpaidBillingShowsWhyTheUpgradeFailed shows.
        host.server.setBilling(new PayingBilling(host.server));
        SubscriptionActivity subscription = openUpgrade();
        AppHost.tap(subscription, R.id.subscription_btn_start);
        PayingBilling.payByCard(subscription, "4111111111111111");
        // Success is judged by the activity closing itself, so the test polls isFinishing rather
        // than waiting for a fixed time.
        AppHost.waitFor("the upgrade", subscription::isFinishing);
        assertEquals("Payment successful.", ShadowToast.getTextOfLatestToast());
        assertTrue(NewCacheManager.getUser().isAllAccessUser());
        // The tab activity's window must no longer contain the upgrade row's text, so findByText
        // returns null.
        assertNull(AppHost.findByText(tabs.getWindow().getDecorView(), "Upgrade to All-Access"));
        // With no promo code the receipt carries the full price of RM99.00.
        assertTrue(host.api("GET", "/api/v3/receipts", null).contains("\"amount\":\"RM99.00\""));
    }

    @Test
    public void storedCardIsConfirmedBeforeItIsCharged() {
        host.server.setBilling(new PayingBilling(host.server));
        // A card is stored on the server before the screen opens, so start brings up a
        // confirmation naming the card's last four digits instead of the card form.
        host.api("POST", "/api/v3/payments", "{'payment':{'nonce':'nonce-1111'}}");
        SubscriptionActivity subscription = openUpgrade();
        AppHost.tap(subscription, R.id.subscription_btn_start);
        MaterialDialog confirm = (MaterialDialog) AppHost.waitForDialog("Card ending in 1111");
        // The plan name must end its line; the trailing newline keeps a longer title that merely
        // starts with it from passing.
        assertTrue(AppHost.screen(confirm.getWindow().getDecorView()).contains("Fitness Pass\n"));
        // Only the positive action goes on to charge the stored card.
        AppHost.click(confirm.getActionButton(DialogAction.POSITIVE));
        AppHost.waitFor("the upgrade", subscription::isFinishing);
        assertTrue(NewCacheManager.getUser().isAllAccessUser());
    }

    @Test
    public void unpaidBillingShowsWhyTheUpgradeFailed() throws Exception {
        // No billing is set here, so the first attempt fails with the server's reason that
        // payments are unavailable, shown in a dialog.
        SubscriptionActivity subscription = openUpgrade();
        AppHost.tap(subscription, R.id.subscription_btn_start);
        AppHost.waitForDialog("Something went wrong: Payments are not available right now").dismiss();

        // Second attempt: billing now exists, but charge returns false for every call, which the
        // screen reports as a declined payment.
        host.server.setBilling(new PayingBilling(host.server) {
            @Override
            public boolean charge(String email, String identifier, String amount) {
                return false;
            }
        });
        // Advances the main looper's clock by one second and runs the tasks that fall due, so work
        // left from the first failure settles before the second tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppHost.tap(subscription, R.id.subscription_btn_start);
        PayingBilling.payByCard(subscription, "4111111111111111");
        AppHost.waitForDialog("Payment failed: Your payment was declined");
        // A declined charge leaves the screen open and the cached user without all-access.
        assertFalse(subscription.isFinishing());
        assertFalse(NewCacheManager.getUser().isAllAccessUser());
    }

    @Test
    public void promoCodeAtCheckoutLowersTheFirstMonth() throws Exception {
        // Records each charge as "email amount"; since add returns true, every charge counts as
        // paid.
        List<String> charges = new ArrayList<>();
        host.server.setBilling(new PayingBilling(host.server) {
            @Override
            public boolean charge(String email, String identifier, String amount) {
                return charges.add(email + " " + amount);
            }
        });
        SubscriptionActivity subscription = openUpgrade("ben@example.com"); // Ann has bought a class already
        AppHost.tap(subscription, R.id.have_promo_code_btn);
        AppHost.type(subscription, R.id.subscription_et_promo_code, "WELCOME50");
        AppHost.tap(subscription, R.id.subscription_btn_apply);
        // Applying a code opens a details dialog fragment, which detailsDialog waits for by tag.
        Dialog dialog = detailsDialog(subscription);
        String details = AppHost.screen(dialog.getWindow().getDecorView());
        assertTrue(details, details.contains("WELCOME50") && details.contains("50% off your first month"));
        AppHost.click(dialog.findViewById(R.id.promo_code_dialog_btn_ok));
        // After OK, the applied code is shown on the upgrade screen.
        AppHost.waitForText(subscription, "Promo code: WELCOME50");

        AppHost.tap(subscription, R.id.subscription_btn_start);
        PayingBilling.payByCard(subscription, "4111111111111111");
        AppHost.waitFor("the upgrade", subscription::isFinishing);
        // Half of RM99.00 is RM49.50; a list holding exactly this one entry proves that one
        // discounted charge was made and no full-price charge.
        assertEquals(Arrays.asList("ben@example.com RM49.50"), charges);
    }

    @Test
    public void expiredOrUnknownPromoCodeShowsTheServersReason() {
        SubscriptionActivity subscription = openUpgrade();
        AppHost.tap(subscription, R.id.have_promo_code_btn);
        // Each pair is a code and the reason the server gives for rejecting it; the same field is
        // retyped for each code after the previous dialog is dismissed.
        String[][] cases = {{"SPRING10", "This promo code has expired"}, {"NOPE", "This promo code is not valid"}};
        for (String[] c : cases) {
            AppHost.type(subscription, R.id.subscription_et_promo_code, c[0]);
            AppHost.tap(subscription, R.id.subscription_btn_apply);
            AppHost.waitForDialog(c[1]).dismiss();
        }
        // Neither rejected code may be shown as applied.
        assertFalse(AppHost.screen(subscription.getWindow().getDecorView()).contains("Promo code:"));
    }

    private SubscriptionActivity openUpgrade() {
        return openUpgrade(AppHost.USER_EMAIL);
    }

    /**
     * Signs in as the given user, taps the upgrade row on the More tab and waits for the plan's
     * text, so callers receive a loaded screen; it also sets the tabs field.
     */
    private SubscriptionActivity openUpgrade(String email) {
        tabs = AppHost.signIn(email);
        AppHost.moreRow(tabs, "Upgrade to All-Access");
        SubscriptionActivity subscription = AppHost.next(tabs, SubscriptionActivity.class);
        AppHost.waitForText(subscription, "Up to 4 sessions a month");
        return subscription;
    }

    /** The dialog of the promo code's details, once it shows. */
    static Dialog detailsDialog(final FragmentActivity activity) {
        // The fragment may not be added yet right after the tap, so its tag is polled before
        // getDialog is read.
        AppHost.waitFor("the promo code's details", () -> activity.getSupportFragmentManager().findFragmentByTag(PromoCodeDetailDialog.TAG) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(PromoCodeDetailDialog.TAG)).getDialog();
    }
}

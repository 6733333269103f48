/*
 * Exercises the promo-code wallet opened from the Promo Codes row. Applying a valid code shows a
 * details dialog, after which the code joins the list with its terms and the input clears.
 * Applying an expired code shows the server's reason and leaves the list empty. openWallet signs
 * in as the given account before opening the screen.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.TabFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromoCodeActivityTest {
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
    public void appliedCodeJoinsTheWalletWithItsDetails() {
        PromoCodeActivity wallet = openWallet("ben@example.com"); // Ann has bought a class already
        AppHost.waitForText(wallet, "You have no active promo codes.");
        AppHost.type(wallet, R.id.promo_code_et_input, "WELCOME50");
        AppHost.tap(wallet, R.id.promo_code_btn_apply);
        Dialog dialog = SubscriptionActivityTest.detailsDialog(wallet);
        // The header is shown in the dialog that follows an apply; the last assertion expects it
        // hidden when the same details are opened from the list.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.promo_code_dialog_ll_header).getVisibility());
        AppHost.click(dialog.findViewById(R.id.promo_code_dialog_btn_ok));

        AppHost.waitForText(wallet, "1 active promo code");
        String screen = AppHost.screen(wallet.getWindow().getDecorView());
        assertTrue(screen, screen.contains("WELCOME50\n50% off your first month\nFirst-time users only\nExpires on\n")
                && screen.contains("Discount\n50%"));
        // A successful apply is expected to clear the input field.
        assertEquals("", AppHost.text(wallet, R.id.promo_code_et_input));
        AppHost.tap(wallet, R.id.listing_promo_code_tv_view_details);
        // The dialog reference is fetched again after the tap, so the visibility check reads the
        // dialog opened from the list entry.
        dialog = SubscriptionActivityTest.detailsDialog(wallet);
        assertEquals(View.GONE, dialog.findViewById(R.id.promo_code_dialog_ll_header).getVisibility());
    }

    @Test
    public void expiredCodeShowsTheServersReason() {
        // Uses the default test account; the test expects this code to be rejected as expired and
        // the wallet to stay empty.
        PromoCodeActivity wallet = openWallet(AppHost.USER_EMAIL);
        AppHost.type(wallet, R.id.promo_code_et_input, "SPRING10");
        AppHost.tap(wallet, R.id.promo_code_btn_apply);
        AppHost.waitForDialog("This promo code has expired");
        AppHost.waitForText(wallet, "You have no active promo codes.");
    }

    private static PromoCodeActivity openWallet(String email) {
        TabFragmentActivity tabs = AppHost.signIn(email);
        AppHost.moreRow(tabs, "Promo Codes");
        return AppHost.next(tabs, PromoCodeActivity.class);
    }
}

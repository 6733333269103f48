/*
 * Checks the More tab's header and rows for users with and without all-access.
 * assertRowsOpenTheirScreens taps each row by title and compares the started intent with the
 * expected activity class or, for a web page row, with its URL. The upgrade row is checked only
 * for a user who can still upgrade, by passing its triple as extra arguments.
 */
package com.pritalor.kfitapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.PayingBilling;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.AboutActivity;
import com.pritalor.kfitapp.activity.New.AccountSettingsActivity;
import com.pritalor.kfitapp.activity.New.FaqActivity;
import com.pritalor.kfitapp.activity.New.PaymentReceiptActivity;
import com.pritalor.kfitapp.activity.New.PromoCodeActivity;
import com.pritalor.kfitapp.activity.New.SocialActivity;
import com.pritalor.kfitapp.activity.New.SubscriptionActivity;
import com.pritalor.kfitapp.activity.TabFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreTabFragmentTest {
    private static final String UPGRADE = "Upgrade to All-Access";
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
    public void moreMenuShowsTheUserAndOpensEachRowsScreen() {
        TabFragmentActivity tabs = AppHost.signIn();
        AppHost.tab(tabs, 4);
        // The plan price text shows that the tab has loaded before the header fields are read.
        AppHost.waitForText(tabs, "4 sessions a month from RM99.00");
        assertEquals("Ann Lee", AppHost.text(tabs, R.id.more_tv_profile_name));
        assertEquals("Kuala Lumpur", AppHost.text(tabs, R.id.more_tv_profile_city));
        // The upgrade triple is appended: it must open SubscriptionActivity, with no title extra
        // to check.
        assertRowsOpenTheirScreens(tabs, UPGRADE, SubscriptionActivity.class.getName(), null);
    }

    @Test
    public void allAccessUserHasNoUpgradeRowAndTheRowsKeepTheirTitles() {
        PayingBilling.subscribe(host);
        TabFragmentActivity tabs = AppHost.signIn();
        AppHost.tab(tabs, 4);
        AppHost.waitForText(tabs, "Ann Lee");
        // After subscribing, the upgrade row is gone, so only the fixed rows are checked.
        assertNull(AppHost.findByText(tabs.getWindow().getDecorView(), UPGRADE));
        assertRowsOpenTheirScreens(tabs);
    }

    /** Taps each row (title, screen or page, title extra or null) and checks what it starts. */
    private void assertRowsOpenTheirScreens(TabFragmentActivity tabs, String... more) {
        // Flat triples of title, expected class name or URL, and the name of the extra that must
        // carry the title, or null to skip that check.
        String[] rows = {
                "Account Settings", AccountSettingsActivity.class.getName(), AccountSettingsActivity.EXTRA_TITLE,
                "Payments", PaymentReceiptActivity.class.getName(), PaymentReceiptActivity.EXTRA_TITLE,
                "Promo Codes", PromoCodeActivity.class.getName(), null,
                "Invite Friends", SocialActivity.class.getName(), null,
                "Blog", host.server.baseUrl() + "/blog/kuala-lumpur", null,
                "Help Center", FaqActivity.class.getName(), null,
                "About", AboutActivity.class.getName(), AboutActivity.EXTRA_TITLE};
        // The fixed rows are checked first, then the caller's; with no extra arguments more is an
        // empty array and its loop does nothing.
        for (String[] list : new String[][]{rows, more}) {
            for (int i = 0; i < list.length; i += 3) {
                AppHost.moreRow(tabs, list[i]);
                Intent started = shadowOf(tabs).getNextStartedActivity();
                // An intent with no component is compared by its data string; e.g. the Blog row
                // must open the server's /blog/kuala-lumpur page.
                assertEquals(list[i + 1], started.getComponent() == null ? started.getDataString() : started.getComponent().getClassName());
                // The started screen must receive the row's own title in the named extra.
                if (list[i + 2] != null) assertEquals(list[i], started.getStringExtra(list[i + 2]));
            }
        }
    }
}

/*
 * Checks the favourites page on tab 3: its empty-state button, hearting a partner from the
 * partner's profile, and unhearting it. openFavourites switches to the reservations page and back
 * so that the favourites list loads again, then waits until the list names the partner or is
 * hidden. heart toggles the profile's favourite menu item, waits for the toast and closes the
 * profile. The test ends by asking the server for the favourites list, which must be empty.
 */
package com.pritalor.kfitapp.fragment.my_kfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.PartnerProfileActivity;
import com.pritalor.kfitapp.activity.TabFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesFragmentTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens My KFit's favourites page (through the reservations page, so it loads again) until it lists the partner, or none. */
    private static View openFavourites(TabFragmentActivity tabs, String partner) {
        AppHost.tab(tabs, 3);
        TabLayout pages = (TabLayout) AppHost.view(tabs, R.id.my_kfit_stl_content);
        AppHost.click(pages.getTabAt(0).view);
        AppHost.click(pages.getTabAt(1).view);
        View list = AppHost.view(tabs, R.id.favourites_lv_content);
        // A null partner stands for the empty state, in which the list view is GONE.
        AppHost.waitFor("favourites " + partner, () -> partner == null ? list.getVisibility() == View.GONE : AppHost.screen(list).contains(partner));
        return list;
    }

    /** Taps the heart in the partner's menu and waits for the toast. */
    private static void heart(PartnerProfileActivity profile, String toast) {
        shadowOf(profile).clickMenuItem(R.id.menu_schedule_partner_profile_favorite);
        AppHost.waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // Finishing the profile returns to the tabs, so the next openFavourites works on the tab
        // activity.
        profile.finish();
    }

    @Test
    public void heartedPartnerIsListedAndLeavesWhenUnhearted() {
        TabFragmentActivity tabs = AppHost.signIn();
        openFavourites(tabs, null);
        AppHost.tap(tabs, R.id.empty_btn_search);
        // The empty state's search button moves the main pager to position 2.
        assertEquals(2, ((ViewPager) AppHost.view(tabs, R.id.viewPager)).getCurrentItem());

        AppHost.tab(tabs, 0);
        AppHost.waitForText(tabs, "Lotus Yoga");
        AppHost.clickItem(AppHost.findByText(tabs.getWindow().getDecorView(), "Lotus Yoga"));
        PartnerProfileActivity profile = AppHost.next(tabs, PartnerProfileActivity.class);
        AppHost.waitForText(profile, "Extra sessions from");
        heart(profile, "Added to favourites.");

        // The favourites list shows the partner's name in capitals, so it is matched as written
        // there.
        View list = openFavourites(tabs, "LOTUS YOGA");
        assertTrue(AppHost.screen(list).contains("[listing_favourites_tv_review_count] 2 reviews"));
        AppHost.clickItem(AppHost.findByText(list, "LOTUS YOGA"));
        profile = AppHost.next(tabs, PartnerProfileActivity.class);
        AppHost.waitForText(profile, "Extra sessions from");
        heart(profile, "Removed from favourites.");
        openFavourites(tabs, null);
        // Once the partner is unhearted, the server's favourites endpoint returns an empty JSON
        // array.
        assertEquals("[]", host.api("GET", "/api/v3/favorites", null));
    }
}

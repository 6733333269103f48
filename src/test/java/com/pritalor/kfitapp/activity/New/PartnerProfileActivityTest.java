/*
 * Checks a partner's profile opened from its tile on the home tab. The profile must show the name,
 * reviews, starting price, branch, photos, social link and a review, plus a map with its markers.
 * It then checks that the favourite button adds and removes the partner on the server and that
 * share offers a chooser with a link to the partner. openFromHome and favouriteRoundTrip have
 * package access, so other tests in this package can use them.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.TabFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PartnerProfileActivityTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Signs in and taps the partner's tile under the home tab's top partners. */
    static PartnerProfileActivity openFromHome(String partner) {
        TabFragmentActivity tabs = AppHost.signIn();
        // The home tab loads its tiles asynchronously, so the test waits for the partner's name
        // before clicking it.
        AppHost.waitForText(tabs, partner);
        AppHost.clickItem(AppHost.findByText(tabs.getWindow().getDecorView(), partner));
        PartnerProfileActivity profile = AppHost.next(tabs, PartnerProfileActivity.class);
        // The profile counts as loaded once its starting price line appears.
        AppHost.waitForText(profile, "Extra sessions from");
        return profile;
    }

    /** Taps the heart twice: the partner is added to the user's favourites on the server, then removed. */
    static void favouriteRoundTrip(AppHost host, Activity screen, String partner) {
        // The same menu item toggles the favourite, so the first tap adds it and the second
        // removes it.
        shadowOf(screen).clickMenuItem(R.id.menu_schedule_partner_profile_favorite);
        // The toast confirms the server answered; the list is fetched only after that.
        AppHost.waitFor("added", () -> "Added to favourites.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.api("GET", "/api/v3/favorites", null).contains("\"name\":\"" + partner + "\""));
        shadowOf(screen).clickMenuItem(R.id.menu_schedule_partner_profile_favorite);
        AppHost.waitFor("removed", () -> "Removed from favourites.".equals(ShadowToast.getTextOfLatestToast()));
        // The list must be exactly empty, so the round trip works only if the user had no other
        // favourites.
        assertEquals("[]", host.api("GET", "/api/v3/favorites", null));
    }

    @Test
    public void topPartnerTileOpensProfileWithBranchesPriceSocialsFavouriteAndShare() {
        PartnerProfileActivity profile = openFromHome("Lotus Yoga");
        String screen = AppHost.screen(profile.getWindow().getDecorView());
        for (String shown : new String[]{"[partner_profile_tv_name] LOTUS YOGA", "[partner_profile_tv_review_count] 2 reviews",
                "[partner_starting_price] Extra sessions from RM25\n", "[listing_partner_branch_tv_name] Lotus Yoga Bangsar",
                "[listing_partner_branch_tv_address] 12 Jalan Telawi, Bangsar", "View all 2 photos",
                "[listing_partner_social_tv_url] Lotus Yoga on Instagram", "Lovely teachers and a quiet room."}) {
            // Each failure message includes the whole screen dump, so a missing line can be found
            // in context.
            assertTrue(shown + " in\n" + screen, screen.contains(shown));
        }
        // A one-element array holds the map because the lambda can only assign to an element of an
        // effectively final local, not to the local itself.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) profile.getSupportFragmentManager().findFragmentById(R.id.partner_profile_ll_google))
                .getMapAsync(m -> map[0] = m);
        // getMapAsync delivers the map in a callback, so the test waits until it has been set.
        AppHost.waitFor("the map", () -> map[0] != null);
        assertEquals(2, map[0].getMarkers().size());
        // The camera must be centred at latitude 3.13, to within 1e-9.
        assertEquals(3.13, map[0].getCameraPosition().target.latitude, 1e-9);

        favouriteRoundTrip(host, profile, "Lotus Yoga");

        shadowOf(profile).clickMenuItem(R.id.menu_schedule_partner_profile_share);
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps a text intent in a chooser; the text names the partner and links to its page
        // on the test server.
        assertEquals("Check out Lotus Yoga\n" + host.server.baseUrl() + "/partner?company_id=1&city=kuala-lumpur",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}

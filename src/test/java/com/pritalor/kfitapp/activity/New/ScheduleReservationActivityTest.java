/*
 * Covers the class detail screen in three states: an unpaid user reaching it through the Schedule
 * tab, a user with an active pass, and a user with a reservation who reaches it through a
 * partner's schedule. The paid states are set up against the test server through host.api before
 * any screen opens, with a PayingBilling registered first. The last test also checks the intents
 * that the profile and detail screens hand to other apps for calling, maps, calendar, sharing and
 * navigation, read back through Robolectric's shadowOf.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.PayingBilling;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.TabFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.OffsetDateTime;

@RunWith(RobolectricTestRunner.class)
public class ScheduleReservationActivityTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Signs in, opens the Schedule tab, picks the day after tomorrow and taps its first class (HIIT Circuit, 6:30). */
    private static ScheduleReservationActivity openFromScheduleTab() {
        TabFragmentActivity tabs = AppHost.signIn();
        AppHost.tab(tabs, 2);
        // The date strip is built after the tab loads, so a day label must exist before it is
        // looked up.
        AppHost.waitFor("the date strip", () -> tabs.findViewById(R.id.listing_navigation_tv_day) != null);
        View day = AppHost.view(tabs, R.id.listing_navigation_tv_day);
        while (((ViewGroup) day.getParent()).getChildCount() < 7) day = (View) day.getParent();
        AppHost.click(((ViewGroup) day.getParent()).getChildAt(2));
        AppHost.waitForText(tabs, "HIIT Circuit");
        AppHost.clickItem(AppHost.findByText(tabs.getWindow().getDecorView(), "HIIT Circuit"));
        ScheduleReservationActivity detail = AppHost.next(tabs, ScheduleReservationActivity.class);
        AppHost.waitForText(detail, "Tough circuits, great coaches.");
        return detail;
    }

    /**
     * Checks each text against the rendered screen, puts the whole screen in the failure message
     * and returns the screen for further checks.
     */
    private static String assertShows(ScheduleReservationActivity detail, String... texts) {
        String screen = AppHost.screen(detail.getWindow().getDecorView());
        for (String text : texts) assertTrue(text + " in\n" + screen, screen.contains(text));
        return screen;
    }

    @Test
    public void scheduleRowOpensClassDetailWithPriceUpgradeOfferAndFavouriteHeart() {
        ScheduleReservationActivity detail = openFromScheduleTab();
        String screen = assertShows(detail, "[schedule_reservation_tv_activity_name] HIIT CIRCUIT", "IRON TEMPLE GYM",
                "[schedule_reservation_tv_description] Forty-five minutes of intervals.", "[schedule_reservation_tv_tips] Wear trainers.",
                "[schedule_reservation_tv_map_branch] Iron Temple Mont Kiara", "[schedule_reservation_tv_original_3] RM20.00",
                "[schedule_reservation_tv_upgrade] Upgrade", "[schedule_reservation_tv_reserve_activity_2] Reserve");
        assertFalse(screen, AppHost.text(detail, R.id.schedule_reservation_tv_kfit_go_date).isEmpty());
        PartnerProfileActivityTest.favouriteRoundTrip(host, detail, "Iron Temple Gym");
    }

    @Test
    public void allAccessUserSeesThePassViewWithItsCapInsteadOfPriceAndUpgrade() {
        // Billing is replaced before the payment call, and the subscription to plan 1 names the
        // card by the same digits that appear in the payment nonce.
        host.server.setBilling(new PayingBilling(host.server));
        host.api("POST", "/api/v3/payments", "{\"payment\":{\"nonce\":\"nonce-1111\"}}");
        host.api("POST", "/api/v3/subscriptions", "{\"subscription\":{\"subscription_plan_id\":1,\"payment_method_identifier\":\"1111\"}}");
        ScheduleReservationActivity detail = openFromScheduleTab();
        String screen = assertShows(detail, "[schedule_reservation_tv_reserve_activity] Reserve",
                "[schedule_reservation_tv_cap] 8 of 8 sessions left this month at Iron Temple Gym");
        // A pass holder must see neither the single-class price nor the upgrade offer.
        assertFalse(screen, screen.contains("RM20.00") || screen.contains("Upgrade"));
    }

    @Test
    public void reservedClassShowsReservationAndQuickActionsHandOnIntents() {
        // Only a payment is added here, with no subscription; the reservation is made for the
        // first session returned by the outlet's schedules call, and next keeps that session for
        // the later id and start-time checks.
        host.server.setBilling(new PayingBilling(host.server));
        host.api("POST", "/api/v3/payments", "{\"payment\":{\"nonce\":\"nonce-1111\"}}");
        JsonObject next = JsonParser.parseString(host.api("GET", "/api/v3/outlets/1/schedules", null)).getAsJsonObject()
                .getAsJsonArray("schedules").get(0).getAsJsonObject();
        // The id's JSON form is concatenated into the body, so it keeps the JSON type the server
        // gave it.
        host.api("POST", "/api/v3/reservations", "{\"reservation\":{\"class_session_id\":" + next.get("id") + "}}");

        PartnerProfileActivity profile = PartnerProfileActivityTest.openFromHome("Lotus Yoga");
        AppHost.tap(profile, R.id.listing_partner_branch_tv_call);
        // Each tap's intent is read straight after that tap, one getNextStartedActivity call per
        // tap.
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+60322841234", dial.getDataString());
        AppHost.tap(profile, R.id.listing_partner_branch_tv_direction);
        Intent map = shadowOf(profile).getNextStartedActivity();
        // The map intent carries the branch's coordinates and address in a geo query and is pinned
        // to the maps package.
        assertEquals("geo:0,0?q=3.13,101.671(12 Jalan Telawi, Bangsar)", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getPackage());

        AppHost.tap(profile, R.id.partner_profile_btn_view_schedule_2);
        PartnerScheduleActivity schedule = AppHost.next(profile, PartnerScheduleActivity.class);
        AppHost.waitForText(schedule, "Morning Flow Yoga");
        AppHost.clickItem(AppHost.findByText(schedule.getWindow().getDecorView(), "Morning Flow Yoga"));
        ScheduleReservationActivity detail = AppHost.next(schedule, ScheduleReservationActivity.class);
        AppHost.waitForText(detail, "Confirmed");
        assertFalse(assertShows(detail, "[schedule_reservation_tv_status] Confirmed").contains("Reserve"));

        AppHost.tap(detail, R.id.schedule_reservation_tv_add_calendar);
        Intent event = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, event.getData());
        assertEquals("Morning Flow Yoga", event.getStringExtra(CalendarContract.Events.TITLE));
        // The begin time must equal start_datetime parsed with its offset and converted to epoch
        // milliseconds; a missing extra reads as 0 and fails.
        assertEquals(OffsetDateTime.parse(next.get("start_datetime").getAsString()).toInstant().toEpochMilli(),
                event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        AppHost.tap(detail, R.id.schedule_reservation_ll_share);
        // Sharing goes through a chooser, so the text is read from the chooser's wrapped
        // EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join me at Morning Flow Yoga (Lotus Yoga)\n" + host.server.baseUrl() + "/schedule?class_session_id="
                + next.get("id") + "&city=kuala-lumpur", share.getStringExtra(Intent.EXTRA_TEXT));

        // With checkActivities on, Robolectric resolves started intents against registered
        // activities, so a navigation activity with a VIEW filter for the waze scheme is
        // registered first; the directions tap is then expected to send a waze URI with the branch
        // coordinates.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName waze = new ComponentName("com.waze", "com.waze.Navigate");
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(waze);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("waze");
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(waze, filter);
        AppHost.tap(detail, R.id.schedule_reservation_tv_get_direction);
        assertEquals("waze://?ll=3.13,101.671&navigate=yes", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}

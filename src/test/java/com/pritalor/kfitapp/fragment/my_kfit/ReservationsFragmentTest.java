/*
 * Drives the My KFit reservations page against a live AppHost that setUp starts and tearDown stops
 * around every test. It also exposes static helpers that other tests reuse. reserve books a
 * session by reading an outlet's schedule and posting the first session that starts late enough.
 * openReservations moves the tab activity to page 3 and waits until its list container shows, and
 * openReservation chains sign-in, that page and a row tap into the detail activity.
 */
package com.pritalor.kfitapp.fragment.my_kfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.ConfirmReservationActivityTest;
import com.pritalor.kfitapp.activity.New.ScheduleReservationActivity;
import com.pritalor.kfitapp.activity.TabFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.OffsetDateTime;

@RunWith(RobolectricTestRunner.class)
public class ReservationsFragmentTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Reserves for the seeded user, through the server, the first session at the outlet starting hours from now or later. */
    public static JsonObject reserve(AppHost host, int outlet, int hours) {
        // The schedule is walked in the order the server returns it. Given hours 5 and sessions at
        // +3h and +6h, the +6h one is booked. isAfter is strict, so a session starting exactly at
        // the threshold is skipped.
        for (JsonElement e : JsonParser.parseString(host.api("GET", "/api/v3/outlets/" + outlet + "/schedules", null))
                .getAsJsonObject().getAsJsonArray("schedules")) {
            JsonObject session = e.getAsJsonObject();
            if (OffsetDateTime.parse(session.get("start_datetime").getAsString()).isAfter(OffsetDateTime.now().plusHours(hours))) {
                // The POST's response is not read. Callers get the schedule entry, and use its id
                // and start_datetime.
                host.api("POST", "/api/v3/reservations", "{\"reservation\":{\"class_session_id\":" + session.get("id") + "}}");
                return session;
            }
        }
        // Reached when no session starts after the threshold, including when the schedules array
        // is empty.
        throw new AssertionError("no session at outlet " + outlet);
    }

    /** Opens My KFit's reservations page, once its list has loaded. */
    public static View openReservations(TabFragmentActivity tabs) {
        AppHost.tab(tabs, 3);
        final View page = AppHost.tabPage(tabs, 3);
        // Both checks are needed: the null check runs first, so isShown is only called once the
        // container exists in the page.
        AppHost.waitFor("the reservations", () -> page.findViewById(R.id.reservations_ll_content) != null
                && page.findViewById(R.id.reservations_ll_content).isShown());
        return page;
    }

    /** Signs in, opens My KFit and taps the reservation of the class. */
    public static ScheduleReservationActivity openReservation(String activity) {
        TabFragmentActivity tabs = AppHost.signIn();
        View page = openReservations(tabs);
        ConfirmReservationActivityTest.tapRow((ListView) page.findViewById(R.id.reservations_lv_content), activity);
        ScheduleReservationActivity detail = AppHost.next(tabs, ScheduleReservationActivity.class);
        // The detail screen is matched on the activity's name in upper case.
        AppHost.waitForText(detail, activity.toUpperCase());
        return detail;
    }

    @Test
    public void upcomingReservationOpensItsDetail() {
        ConfirmReservationActivityTest.payingUser(host);
        // One session at outlet 3, at least five hours ahead, gives the single upcoming entry. The
        // two past activities are not made here; they come from the data the host starts with.
        reserve(host, 3, 5);
        TabFragmentActivity tabs = AppHost.signIn();
        View page = openReservations(tabs);
        String screen = AppHost.screen(page);
        // The whole rendered screen is the assertion message, so a failure prints what the page
        // actually showed.
        assertTrue(screen, screen.contains("[listing_reservations_tv_title] Upcoming (1)"));
        assertTrue(screen, screen.contains("[footer_reservations_tv_past] Past activities (2)"));
        ConfirmReservationActivityTest.tapRow((ListView) page.findViewById(R.id.reservations_lv_content), "Iron Temple Gym");
        ScheduleReservationActivity detail = AppHost.next(tabs, ScheduleReservationActivity.class);
        AppHost.waitForText(detail, "[schedule_reservation_tv_status] Confirmed");
    }

    @Test
    public void noReservationsOfferDiscoverWhichOpensTheFirstTab() {
        TabFragmentActivity tabs = AppHost.signIn();
        // With no reserve call the user has nothing booked, so the empty-state text and the
        // discover button appear.
        assertTrue(AppHost.screen(openReservations(tabs)).contains("You have no upcoming reservations."));
        AppHost.tap(tabs, R.id.reservations_btn_discover);
        assertEquals(0, ((android.support.v4.view.ViewPager) AppHost.view(tabs, R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void recreatedMyKFitViewShowsItsPagesAgain() {
        TabFragmentActivity tabs = AppHost.signIn();
        openReservations(tabs);
        // The page is recreated, then the test leaves tab 3 and returns so the recreated view is
        // shown. It then checks that the Favourites sub-page still loads.
        AppHost.recreateTabPage(tabs, 3);
        AppHost.tab(tabs, 0);
        AppHost.tab(tabs, 3);
        AppHost.tapText(AppHost.tabPage(tabs, 3), "Favourites");
        AppHost.waitForText(tabs, "You have no favourites yet.");
    }
}

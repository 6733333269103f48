/*
 * Opens the past-reservations list from the reservations footer of a signed-in user, checks a
 * seeded no-show entry, then opens another past class and checks its detail. The navigation reuses
 * the openReservations helper from ReservationsFragmentTest and the row-tapping helper from
 * ConfirmReservationActivityTest, so changes to those helpers affect this test.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.fragment.my_kfit.ReservationsFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PastReservationActivityTest {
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
    public void pastActivitiesListTheSeededClassesAndOpenOne() {
        TabFragmentActivity tabs = AppHost.signIn();
        ReservationsFragmentTest.openReservations(tabs);
        AppHost.tap(tabs, R.id.footer_reservations_tv_past);
        PastReservationActivity past = AppHost.next(tabs, PastReservationActivity.class);
        AppHost.waitForText(past, "HIIT Circuit");
        String screen = AppHost.screen(past.getWindow().getDecorView());
        // Status and name are matched as one string with a newline between them, so the status
        // line must sit directly above that class's name; this ties the no-show status to that row
        // rather than to any row.
        assertTrue(screen, screen.contains("[listing_reservations_tv_status] No show\n[listing_reservations_tv_name] HIIT Circuit"));
        ConfirmReservationActivityTest.tapRow((ListView) AppHost.view(past, R.id.past_reservations_lv_content), "Morning Flow Yoga");
        ScheduleReservationActivity detail = AppHost.next(past, ScheduleReservationActivity.class);
        AppHost.waitForText(detail, "[schedule_reservation_tv_status] Completed");
        // The completed class's detail must not offer a cancel action.
        assertFalse(AppHost.screen(detail.getWindow().getDecorView()).contains("Cancel reservation"));
    }
}

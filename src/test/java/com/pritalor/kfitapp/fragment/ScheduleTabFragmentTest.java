/*
 * Checks the schedule tab: day selection with a category filter, sorting by price, and a monthly
 * cap banner broadcast before the tab is built. selectedDay reads the highlighted day from the
 * date strip's views. firstClass reads the first class from the screen text. openSchedule switches
 * to tab 2 and waits until firstClass finds a row.
 */
package com.pritalor.kfitapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.pritalor.kfitapp.AppConstants;
import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.TabFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTabFragmentTest {
    private static final String ROW = "[listing_schedule_tv_name] ";
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The position of the highlighted day in a schedule's date strip, or -1. */
    public static int selectedDay(View schedule) {
        // Each child of the strip holds a day-in-month text, whose selected state marks the chosen
        // day.
        ViewGroup days = schedule.findViewById(R.id.schedule_ll_date_navigation);
        for (int i = 0; i < days.getChildCount(); i++) {
            if (days.getChildAt(i).findViewById(R.id.listing_navigation_tv_day_in_month).isSelected()) return i;
        }
        return -1;
    }

    /** The class in the first row of the schedule's list. */
    public static String firstClass(View schedule) {
        String screen = AppHost.screen(schedule);
        int at = screen.indexOf(ROW);
        // The name runs from the end of the prefix to the end of that line; e.g.
        // "[listing_schedule_tv_name] Open Gym\n" gives "Open Gym". Before any row is shown the
        // result is null.
        return at < 0 ? null : screen.substring(at + ROW.length(), screen.indexOf('\n', at));
    }

    private static View openSchedule(TabFragmentActivity tabs) {
        AppHost.tab(tabs, 2);
        final View page = AppHost.tabPage(tabs, 2);
        // Waiting for a first row makes sure the list has loaded before a test clicks filters or
        // sort.
        AppHost.waitFor("the classes", () -> firstClass(page) != null);
        return page;
    }

    @Test
    public void dayAndCategoryFilterNarrowTheClasses() {
        final View page = openSchedule(AppHost.signIn());
        // Child 3 of the strip is the fourth day, so selectedDay must then report 3.
        AppHost.click(((ViewGroup) page.findViewById(R.id.schedule_ll_date_navigation)).getChildAt(3));
        assertEquals(3, selectedDay(page));
        AppHost.click(page.findViewById(R.id.filter_header_container));
        AppHost.tapText(page, "Outdoor");
        AppHost.tapText(page, "Bootcamp");
        AppHost.tapText(page, "Apply");
        // The counter reads "1 of 1" only after the filtered list has reloaded, so polling it
        // waits for the reload.
        AppHost.waitFor("the filtered list", () -> AppHost.screen(page).contains("[activity_counter] 1 of 1 activities"));
        String screen = AppHost.screen(page);
        assertTrue(screen, screen.contains(ROW + "Park Bootcamp") && screen.contains("[filter_status] Filter on"));
    }

    @Test
    public void sortByPriceListsTheCheapestClassFirst() {
        final View page = openSchedule(AppHost.signIn());
        AppHost.click(page.findViewById(R.id.sort_header_container));
        AppHost.tapText(page, "Price");
        // After sorting by price, the cheapest class must head the list.
        AppHost.waitFor("Open Gym first", () -> "Open Gym".equals(firstClass(page)));
        assertTrue(AppHost.screen(page).contains("[sort_selected] Price"));
    }

    @Test
    public void capReachedBeforeTheScheduleIsMadeShowsItsBanner() {
        Intent capReached = new Intent(AppConstants.INTENT_USER_REACHED_MONTHLY_CAP_STATUS_CHANGED)
                .putExtra(AppConstants.EXTRA_BROADCAST_REACH_CAP_STATUS, true)
                .putExtra(AppConstants.EXTRA_BROADCAST_REACH_CAP_MESSAGE, "Monthly cap reached");
        // The broadcast is delivered synchronously before sign-in, when no schedule view exists
        // yet; the banner must still show once the schedule opens.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(capReached);
        View page = openSchedule(AppHost.signIn());
        assertTrue(AppHost.screen(page).contains("[header_tv_max_cap] Monthly cap reached"));
    }
}

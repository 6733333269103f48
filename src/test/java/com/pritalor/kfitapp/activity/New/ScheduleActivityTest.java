/*
 * Checks that schedule deep links carry their query filters into the schedule screen. openSchedule
 * opens a link through DeepLinkingActivityTest, expects a ScheduleActivity next and waits for the
 * first class row before the screen is read. Both tests sign in first.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.fragment.ScheduleTabFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the link and returns the screen of the schedule it leads to, once its list shows. */
    private static View openSchedule(String link) {
        // The decor view is held in a final local so the wait lambda below can capture it.
        final View screen = AppHost.next(DeepLinkingActivityTest.open(link), ScheduleActivity.class).getWindow().getDecorView();
        AppHost.waitFor("the classes", () -> ScheduleTabFragmentTest.firstClass(screen) != null);
        return screen;
    }

    @Test
    public void linkWithFiltersOpensTheFilteredSchedule() {
        AppHost.signIn();
        String screen = AppHost.screen(openSchedule("/schedules?parent_category_ids=2"));
        // All conditions are joined into one assertion, and its message prints the whole screen
        // for diagnosis.
        assertTrue(screen, screen.contains("[filter_status] Filter on") && screen.contains("[activity_counter] 2 of 2 activities")
                && screen.contains("[listing_schedule_tv_name] Adult Swim Basics"));
    }

    @Test
    public void linkTimeRangeNarrowsTheClasses() {
        AppHost.signIn();
        // Adding a time range to the category must narrow the list to a single class, so the
        // counter reads 1 of 1 and that class is named.
        String screen = AppHost.screen(openSchedule("/schedules?category_ids=13&time_ranges=06-08"));
        assertTrue(screen, screen.contains("[activity_counter] 1 of 1 activities") && screen.contains("[listing_schedule_tv_name] HIIT Circuit"));
    }
}

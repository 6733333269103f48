/*
 * Checks the home tab (pager item 0) of a signed-in TabFragmentActivity. It must show the pass
 * price and category counts, a category tap must open tab 1 filtered to that category, and the
 * today button must open tab 2 on day 0. The last test repeats the today check on a recreated
 * activity.
 */
package com.pritalor.kfitapp.fragment.schedule_reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.fragment.ScheduleTabFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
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
    public void dashboardShowsThePassAndOpensDiscoverAndSchedule() {
        TabFragmentActivity tabs = AppHost.signIn();
        final View home = AppHost.tabPage(tabs, 0);
        // The home content appears after sign-in. The test waits for "Top partners" before reading
        // the screen, and home is captured as final for the lambda.
        AppHost.waitFor("the home", () -> AppHost.screen(home).contains("Top partners"));
        String screen = AppHost.screen(home);
        assertTrue(screen, screen.contains("[price] RM99.00") && screen.contains("Dance\n[discover_more_number] +1"));

        // Tapping Wellness must move the pager to item 1 and list "Sports Massage" but not "Adult
        // Swim Basics", which shows the category filter was applied.
        AppHost.tapText(home, "Wellness");
        ViewPager pager = (ViewPager) AppHost.view(tabs, R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        AppHost.waitForText(tabs, "Sports Massage");
        assertFalse(AppHost.screen(tabs.getWindow().getDecorView()).contains("Adult Swim Basics"));

        AppHost.tab(tabs, 0);
        AppHost.tap(tabs, R.id.today);
        assertEquals(2, pager.getCurrentItem());
        // Day index 0 is the first day of the schedule tab, the one the today button selects.
        assertEquals(0, ScheduleTabFragmentTest.selectedDay(AppHost.tabPage(tabs, 2)));
    }

    @Test
    public void recreatedTabHostStillOpensTheScheduleDay() {
        AppHost.signIn();
        // The activity returned by signIn is not used. A new one is built, set up and recreated,
        // so its tabs come from a restored instance rather than a fresh one.
        TabFragmentActivity tabs = Robolectric.buildActivity(TabFragmentActivity.class).setup().recreate().get();
        final View home = AppHost.tabPage(tabs, 0);
        AppHost.waitFor("the home", () -> AppHost.screen(home).contains("Top partners"));
        AppHost.tap(tabs, R.id.today);
        assertEquals(0, ScheduleTabFragmentTest.selectedDay(AppHost.tabPage(tabs, 2)));
    }
}

/*
 * Follows a partner profile's schedule button to the branch's class list, checks that the branch
 * name and a price appear, then opens one class and waits for its description on the detail
 * screen. Every test runs between AppHost.start in setUp and host.stop in tearDown.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertTrue;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartnerScheduleActivityTest {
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
    public void viewScheduleListsTheBranchClassesAndOpensOne() {
        PartnerProfileActivity profile = PartnerProfileActivityTest.openFromHome("Lotus Yoga");
        AppHost.tap(profile, R.id.partner_profile_btn_view_schedule_2);
        PartnerScheduleActivity schedule = AppHost.next(profile, PartnerScheduleActivity.class);
        // The screen is read only after the class name appears, so the branch and price assertions
        // run against loaded rows.
        AppHost.waitForText(schedule, "Morning Flow Yoga");
        String screen = AppHost.screen(schedule.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Lotus Yoga Bangsar"));
        assertTrue(screen, screen.contains("RM25.00"));
        AppHost.clickItem(AppHost.findByText(schedule.getWindow().getDecorView(), "Morning Flow Yoga"));
        ScheduleReservationActivity detail = AppHost.next(schedule, ScheduleReservationActivity.class);
        AppHost.waitForText(detail, "A gentle flow to start the day.");
    }
}

/*
 * Checks class reminders end to end. Two sessions are booked on the server and the user signs in.
 * The main looper's clock is then advanced past each class's reminder point while Robolectric's
 * shadow NotificationManager records what is posted. Each posted reminder's content intent is read
 * for its ReservationInfo, and the last one is used to start ScheduleReservationActivity.
 */
package com.pritalor.kfitapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.activity.New.ConfirmReservationActivityTest;
import com.pritalor.kfitapp.activity.New.ScheduleReservationActivity;
import com.pritalor.kfitapp.fragment.my_kfit.ReservationsFragmentTest;
import com.pritalor.kfitapp.model.ReservationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ClassReminderServiceTest {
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
    public void remindersShowSeventyMinutesBeforeClassAndEachOpensItsReservation() {
        ConfirmReservationActivityTest.payingUser(host);
        // Outlets 1 and 3, each at least two hours ahead, so both reminder points still lie in the
        // future when the test starts.
        JsonObject first = ReservationsFragmentTest.reserve(host, 1, 2);
        JsonObject second = ReservationsFragmentTest.reserve(host, 3, 2);
        AppHost.signIn();
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        Duration untilFirst = Duration.between(OffsetDateTime.now(), OffsetDateTime.parse(first.get("start_datetime").getAsString()));
        Duration untilSecond = Duration.between(OffsetDateTime.now(), OffsetDateTime.parse(second.get("start_datetime").getAsString()));
        boolean firstEarlier = untilFirst.compareTo(untilSecond) < 0;
        // The two waits are ordered by start time, because the idle steps below are measured from
        // the earlier class.
        Duration untilEarlier = firstEarlier ? untilFirst : untilSecond, untilLater = firstEarlier ? untilSecond : untilFirst;
        // The clock moves to 80 minutes before the earlier class, 10 minutes short of its
        // 70-minute mark, so no reminder may exist yet.
        shadowOf(Looper.getMainLooper()).idleFor(untilEarlier.minusMinutes(80));
        // A half-second real-time wait gives any work off the main looper a chance to post before
        // the zero count is checked.
        long settled = System.currentTimeMillis() + 500;
        AppHost.waitFor("a moment", () -> System.currentTimeMillis() > settled);
        assertEquals(0, notifications.size());
        // The total advance becomes untilLater minus 65 minutes. With classes at 3h and 5h: 100
        // minutes, then 135 more, totalling 235. That passes both 70-minute marks, at 110 and 230
        // minutes.
        shadowOf(Looper.getMainLooper()).idleFor(untilLater.minus(untilEarlier).plusMinutes(15));
        AppHost.waitFor("the reminders", () -> notifications.size() == 2);
        Set<Integer> opened = new HashSet<>();
        // open keeps the last notification's intent after the loop; it is used to build the detail
        // activity.
        Intent open = null;
        for (Notification reminder : notifications.getAllNotifications()) {
            open = shadowOf(reminder.contentIntent).getSavedIntent();
            ReservationInfo reservation = open.getParcelableExtra(ScheduleReservationActivity.EXTRA_RESERVATION_INFO);
            assertEquals("Your " + reservation.getClass_session().getActivity().getName() + " class starts soon.", shadowOf(reminder).getContentText().toString());
            opened.add(reservation.getClass_session().getId());
        }
        // The ids are compared as sets, so the order in which the notifications were posted does
        // not matter.
        assertEquals(new HashSet<>(Arrays.asList(first.get("id").getAsInt(), second.get("id").getAsInt())), opened);
        ScheduleReservationActivity detail = Robolectric.buildActivity(ScheduleReservationActivity.class, open).setup().get();
        AppHost.waitForText(detail, "Confirmed");
    }
}

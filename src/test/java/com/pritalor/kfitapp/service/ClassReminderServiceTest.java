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
    public void reminderShowsSeventyMinutesBeforeClassAndOpensTheReservation() {
        ConfirmReservationActivityTest.payingUser(host);
        JsonObject session = ReservationsFragmentTest.reserve(host, 3, 2);
        AppHost.signIn();
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        long untilClass = Duration.between(OffsetDateTime.now(), OffsetDateTime.parse(session.get("start_datetime").getAsString())).toMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(untilClass).minusMinutes(80));
        long settled = System.currentTimeMillis() + 500;
        AppHost.waitFor("a moment", () -> System.currentTimeMillis() > settled);
        assertEquals(0, notifications.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        AppHost.waitFor("the reminder", () -> notifications.size() == 1);
        Notification reminder = notifications.getAllNotifications().get(0);
        assertEquals("Your " + session.getAsJsonObject("activity").get("name").getAsString() + " class starts soon.", shadowOf(reminder).getContentText().toString());
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        ScheduleReservationActivity detail = Robolectric.buildActivity(ScheduleReservationActivity.class, open).setup().get();
        AppHost.waitForText(detail, "Confirmed");
    }
}

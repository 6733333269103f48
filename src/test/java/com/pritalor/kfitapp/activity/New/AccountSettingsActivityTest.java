/*
 * Checks the account settings screen in two flows against a fresh AppHost, which each test starts
 * and stops. The first sets the user's city to Sydney, saves a card and books a session. It then
 * checks that the profile and city chooser appear, that turning reminders off stops the class
 * notification, and that picking Melbourne updates the server, the cache and the More tab. The
 * second logs out and checks that the user, cookie and recovery token are cleared and that the
 * intro screen appears.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.LaunchActivity;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.fragment.my_kfit.ReservationsFragmentTest;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.NewCacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.OffsetDateTime;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsActivityTest {
    /**
     * Local app and server for one test; setUp replaces it and tearDown stops it, so no state
     * carries between tests.
     */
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
    public void australianUserSeesProfileTurnsRemindersOffAndMovesToMelbourne() {
        // Selecting Sydney before anything else is what makes the screen show the "Choose your
        // city" list with Sydney and Melbourne, which the second test checks is absent without
        // this call.
        host.api("PUT", "/api/users/selected_city", "{'selected_city':'sydney'}");
        ConfirmReservationActivityTest.payingUser(host);
        // The booked session supplies the start time that the reminder check below waits for.
        JsonObject session = ReservationsFragmentTest.reserve(host, 3, 2);
        TabFragmentActivity tabs = AppHost.signIn();
        AppHost.moreRow(tabs, "Account Settings");
        AccountSettingsActivity settings = AppHost.next(tabs, AccountSettingsActivity.class);
        // Melbourne appears only once the city list has loaded, so the screen dump is taken after
        // it.
        AppHost.waitForText(settings, "Melbourne");
        String screen = AppHost.screen(settings.getWindow().getDecorView());
        // The expected text follows AppHost.screen's format, in which a view with an id is
        // preceded by its id name in brackets and views are separated by newlines.
        assertTrue(screen, screen.contains("[account_setting_tv_name] Ann Lee\nPhone\n[account_setting_tv_phone] +60123456789\n"
                + "Email\n[account_setting_tv_email] ann@example.com\nCity\n[account_setting_tv_city] Sydney\nChoose your city\n"
                + "[listing_city_tv_name] Sydney\n[listing_city_tv_name] Melbourne\nClass reminders\n"));

        AppHost.tap(settings, R.id.account_setting_swt_reminder);
        // The switch writes straight to the cache, so the change can be checked before any
        // reminder is due.
        assertFalse(CacheManager.isReminderEnabled(settings));
        // Advances the main looper from now to one hour before the session's start; for example, a
        // start three hours away idles two hours.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.between(OffsetDateTime.now(), OffsetDateTime.parse(session.get("start_datetime").getAsString())).minusMinutes(60));
        long settled = System.currentTimeMillis() + 1000;
        // Lets one more second pass so that anything due at that moment has run before the
        // notifications are counted.
        AppHost.waitFor("the reminder's time", () -> System.currentTimeMillis() > settled);
        // No notification may be posted, because reminders were turned off before their time came.
        assertEquals(0, shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        // Choosing a city restarts the app, which the following calls step through.
        AppHost.clickItem(AppHost.findByText(settings.getWindow().getDecorView(), "Melbourne"));
        AppHost.next(settings, AccountSettingsActivity.class); // the tab host and this screen again, last first
        TabFragmentActivity restarted = AppHost.next(settings, TabFragmentActivity.class);
        // The server, the cached user and the More tab must all agree on the new city.
        assertTrue(host.api("GET", "/api/users/current", null).contains("\"slug\":\"melbourne\""));
        assertEquals("Melbourne", NewCacheManager.getUser().getCity().getName());
        // Tab 4 holds the profile city view that is read next.
        AppHost.tab(restarted, 4);
        assertEquals("Melbourne", AppHost.text(restarted, R.id.more_tv_profile_city));
    }

    @Test
    public void logOutClearsTheSessionSoTheNextLaunchShowsTheIntro() {
        TabFragmentActivity tabs = AppHost.signIn();
        AppHost.moreRow(tabs, "Account Settings");
        AccountSettingsActivity settings = AppHost.next(tabs, AccountSettingsActivity.class);
        // This user's city was never changed, so the city chooser must not appear.
        assertNull(AppHost.findByText(settings.getWindow().getDecorView(), "Choose your city"));

        AppHost.tap(settings, R.id.account_setting_tv_logout);
        LaunchActivity launch = AppHost.next(settings, LaunchActivity.class);
        // The launch screen is started with FLAG_ACTIVITY_CLEAR_TOP so that screens from the
        // signed-in session are dropped.
        assertTrue((launch.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(NewCacheManager.getUser());
        assertNull(CacheManager.getCookie(launch));
        assertNull(CacheManager.getUserRecoveryToken(launch));
        String screen = AppHost.screen(launch.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Book fitness classes") && screen.contains("[launch_tv_sign_up] Sign up"));
        // The intro stays put; with no session left, it must not move on to any other screen.
        assertNull(shadowOf(launch).peekNextStartedActivity());
    }
}

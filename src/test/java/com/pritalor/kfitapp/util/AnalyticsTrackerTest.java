/*
 * Signs in through AppHost and inspects what the CleverTap and Crashlytics stubs wrote to
 * Robolectric's ShadowLog under their tags.
 */
package com.pritalor.kfitapp.util;

import static org.junit.Assert.assertTrue;

import com.pritalor.kfitapp.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

/** The user's identity reaches analytics and crash reports; only whitelisted events are pushed. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Joins every message logged under the tag with newlines; gives an empty string when nothing
     * was logged.
     */
    private static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void signInIdentifiesTheUserAndOnlyWhitelistedEventsArePushed() {
        AppHost.signIn();
        String cleverTap = log("CleverTap");
        // The CleverTap stub logs "profile " followed by the map's toString, so the identity and
        // email appear as key=value pairs inside braces.
        assertTrue(cleverTap, cleverTap.contains("profile {") && cleverTap.contains("Identity=1")
                && cleverTap.contains("Email=ann@example.com"));
        // The Crashlytics stub logs setUserIdentifier as "user id = " plus the id.
        assertTrue(log("Crashlytics"), log("Crashlytics").contains("user id = 1"));
        // Only messages starting with "event " are checked. allMatch on an empty stream is true,
        // so the test also passes when no event is pushed. Each event name must be followed by a
        // space, as the stub logs "event name properties".
        assertTrue(cleverTap, ShadowLog.getLogsForTag("CleverTap").stream().filter(l -> l.msg.startsWith("event "))
                .allMatch(l -> l.msg.matches("event (SignUp Completed|Fitness Pass Completed|Activity Clicked"
                        + "|Discover Activity Clicked|Reservation Confirmed) .*")));
    }
}

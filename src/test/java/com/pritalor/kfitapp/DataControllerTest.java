/*
 * Robolectric tests, run against AppHost's server, for push registration and for location
 * reporting. The first test checks that app start queues the registration service, that running it
 * caches an id, and that a second request then starts nothing. The second test signs in, feeds a
 * simulated GPS fix, and checks that exactly one location post for the user reaches the server.
 */
package com.pritalor.kfitapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.pritalor.kfitapp.service.GCMRegistrationIntentService;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.UnifiedLocationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App-level jobs that start with the application: push registration and reporting the location. */
@RunWith(RobolectricTestRunner.class)
public class DataControllerTest {
    private AppHost host;

    @Before
    public void setUp() {
        // This binds RoboSpice's service for the app before any screen starts; tearDown stops the
        // managers, the service and the server.
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void appStartRegistersForPushOnceAndKeepsTheId() {
        final Context app = RuntimeEnvironment.getApplication();
        // The next started service must be the registration service. Its intent is run by hand,
        // because Robolectric only records started services.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMRegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GCMRegistrationIntentService.class, started).create().startCommand(0, 1);
        AppHost.waitFor("registration id", () -> !TextUtils.isEmpty(CacheManager.getRegistrationId(app)));

        // With an id now cached, a second request must start no service, shown by an empty
        // started-service queue.
        GCMRegistrationIntentService.startGCMRegistration(app);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aLocationFixIsPostedForTheSignedInUser() {
        AppHost.signIn();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UnifiedLocationProvider.getInstance().initialize(app);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(3.1478);
        fix.setLongitude(101.6953);
        fix.setTime(System.currentTimeMillis());
        // The wait matches the longitude 101.6953 and "user_id":1 in the body of a POST to
        // /api/users/location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppHost.waitFor("location post", () -> host.server.received().stream()
                .anyMatch(r -> r.startsWith("POST /api/users/location") && r.contains("101.6953") && r.contains("\"user_id\":1")));
        // Half a second more gives any repeated post time to arrive before the count of one is
        // asserted.
        long later = System.currentTimeMillis() + 500;
        AppHost.waitFor("a moment", () -> System.currentTimeMillis() > later);
        assertEquals(1, host.server.received().stream().filter(r -> r.startsWith("POST /api/users/location")).count());
    }
}

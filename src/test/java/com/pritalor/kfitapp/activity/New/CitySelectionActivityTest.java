/*
 * Checks the sign-up path from the launch screen: the city grid lists the launched cities and
 * leaves out others. Tapping Penang then opens sign-up with that City passed along and named in
 * the description.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.LaunchActivity;
import com.pritalor.kfitapp.model.City;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CitySelectionActivityTest {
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
    public void pickingALaunchedCityOpensSignUpForIt() {
        LaunchActivity launch = AppHost.launch();
        AppHost.tap(launch, R.id.launch_tv_sign_up);
        CitySelectionActivity cities = AppHost.next(launch, CitySelectionActivity.class);
        // The grid fills asynchronously, so the dump waits until Penang is shown.
        AppHost.waitForText(cities, "Penang");
        String screen = AppHost.screen(cities.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Kuala Lumpur") && screen.contains("PG") && screen.contains("Melbourne"));
        // Johor Bahru must not be offered in the grid.
        assertFalse(screen, screen.contains("Johor Bahru"));
        // The search is limited to the grid, so a Penang shown elsewhere on screen cannot be
        // clicked by mistake.
        AppHost.clickItem(AppHost.findByText(AppHost.view(cities, R.id.city_selection_gv_content), "Penang"));
        SignUpActivity signUp = AppHost.next(cities, SignUpActivity.class);
        // The chosen city travels as a parcelable City extra, and its slug is what identifies it.
        assertEquals("penang", signUp.getIntent().<City>getParcelableExtra(SignUpActivity.EXTRA_CITY).getSlug());
        assertTrue(AppHost.text(signUp, R.id.sign_up_tv_discover_description).endsWith("activities in Penang"));
    }
}

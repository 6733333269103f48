/*
 * Searches from the home search field and checks that the results narrow to matching outlets. A
 * result then opens the partner profile with company and outlet ids in its intent. The test then
 * switches to the map view and opens a partner from a marker's info window.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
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
public class SearchActivityTest {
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
    public void searchFindsOutletsAndOpensThePartner() {
        TabFragmentActivity tabs = AppHost.signIn();
        AppHost.tap(tabs, R.id.et_seach_home);
        final SearchActivity search = AppHost.next(tabs, SearchActivity.class);
        AppHost.waitForText(search, "Blue Lane Bangsar");
        AppHost.type(search, R.id.search_map_et_query, "lotus");
        AppHost.waitForText(search, "Lotus Yoga KLCC");
        // The query must remove outlets that do not match, not just add the matching ones.
        assertFalse(AppHost.screen(search.getWindow().getDecorView()).contains("Blue Lane Bangsar"));
        AppHost.clickItem(AppHost.findByText(search.getWindow().getDecorView(), "Lotus Yoga KLCC"));
        PartnerProfileActivity profile = AppHost.next(search, PartnerProfileActivity.class);
        assertEquals("1", profile.getIntent().getStringExtra(PartnerProfileActivity.EXTRA_COMPANY_ID));
        assertEquals("2", profile.getIntent().getStringExtra(PartnerProfileActivity.EXTRA_OUTLET_ID));

        // Fine location is granted through Robolectric's application shadow before the switch to
        // the map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppHost.tap(search, R.id.search_map_iv_switch);
        // A one-element array lets the map callback hand the GoogleMap out of the lambda, which
        // can only capture effectively final locals.
        final GoogleMap[] map = new GoogleMap[1];
        AppHost.waitFor("the map", () -> {
            // Each poll asks every SupportMapFragment under the search container for its map and
            // succeeds once four markers exist, so the loop below sees the full set.
            for (Fragment f : search.getSupportFragmentManager().findFragmentById(R.id.search_fragment_container).getChildFragmentManager().getFragments()) {
                if (f instanceof SupportMapFragment) ((SupportMapFragment) f).getMapAsync(m -> map[0] = m);
            }
            return map[0] != null && map[0].getMarkers().size() == 4;
        });
        for (Marker marker : map[0].getMarkers()) {
            // Clicks the info window of the marker whose snippet is "3"; the profile it opens is
            // expected to carry company id "2".
            if (marker.getSnippet().equals("3")) map[0].performInfoWindowClick(marker);
        }
        profile = AppHost.next(search, PartnerProfileActivity.class);
        assertEquals("2", profile.getIntent().getStringExtra(PartnerProfileActivity.EXTRA_COMPANY_ID));
    }
}

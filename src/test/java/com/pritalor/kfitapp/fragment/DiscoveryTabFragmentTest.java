/*
 * Checks the discovery tab's list of activities as the category or place changes, and after the
 * tab's page view is recreated. waitForFirst polls the rendered screen text until a given activity
 * heads the list. typeHint fills the place picker's fields, which it finds by their hint.
 */
package com.pritalor.kfitapp.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity;
import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.TabFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabFragmentTest {
    /**
     * Prefix that each activity name row carries in the screen text; the trailing space separates
     * it from the name.
     */
    private static final String ROW = "[listing_discovery_tv_activity_name] ";
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static void waitForFirst(final View page, final String activity) {
        AppHost.waitFor(activity + " first", () -> {
            String screen = AppHost.screen(page);
            // The contains check is needed because with no row at all both indexOf calls return -1
            // and would match; e.g. the test passes only when the first row found reads "… Adult
            // Swim Basics" followed by a newline.
            return screen.contains(ROW) && screen.indexOf(ROW) == screen.indexOf(ROW + activity + "\n");
        });
    }

    private static void typeHint(Activity activity, String hint, String text) {
        // The content view's first child is taken as the layout root, and only its direct children
        // are searched, so edit texts nested deeper are not filled.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof EditText && hint.contentEquals(((EditText) child).getHint())) ((EditText) child).setText(text);
        }
    }

    @Test
    public void categoryAndPlaceChangeTheActivities() {
        TabFragmentActivity tabs = AppHost.signIn();
        AppHost.tab(tabs, 1);
        View page = AppHost.tabPage(tabs, 1);
        waitForFirst(page, "Adult Swim Basics");
        AppHost.tapText(page, "Fitness");
        waitForFirst(page, "Morning Flow Yoga");

        AppHost.click(page.findViewById(R.id.searchInputView));
        Activity place = AppHost.next(tabs, PlaceAutocompleteActivity.class);
        typeHint(place, "Place", "Mont Kiara");
        typeHint(place, "Latitude", "3.1711");
        typeHint(place, "Longitude", "101.6507");
        AppHost.tapText(place.getWindow().getDecorView(), "OK");
        // Hands the place activity's result back to the tabs, as a finished picker would.
        AppHost.result(tabs, place);
        waitForFirst(page, "HIIT Circuit");
        // The chosen place's name replaces the search field's text.
        assertEquals("Mont Kiara", ((TextView) page.findViewById(R.id.searchInputView)).getText().toString());
    }

    @Test
    public void recreatedDiscoverViewLoadsTheCategoriesAndTheirPagesAgain() {
        TabFragmentActivity tabs = AppHost.signIn();
        AppHost.tab(tabs, 1);
        AppHost.waitFor("the categories", () -> AppHost.findByText(AppHost.tabPage(tabs, 1), "Fitness") != null);
        // Recreation replaces the tab's page view, so the page is looked up again rather than
        // reusing the old reference.
        AppHost.recreateTabPage(tabs, 1);
        View page = AppHost.tabPage(tabs, 1);
        AppHost.waitFor("the categories", () -> AppHost.findByText(page, "Fitness") != null);
        AppHost.tapText(page, "Fitness");
        waitForFirst(page, "Morning Flow Yoga");
    }
}

package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.LaunchActivity;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.fragment.MyKFitTabFragment;
import com.pritalor.kfitapp.fragment.SearchMapTabFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkingActivityTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the link as the system would hand it to the app. */
    public static DeepLinkingActivity open(String path) {
        // setup() takes the activity through create, start and resume, so any routing done in
        // those callbacks has already happened when it returns.
        return Robolectric.buildActivity(DeepLinkingActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("kfit://link" + path))).setup().get();
    }

    private static Intent route(String path, Class<? extends Activity> to) {
        DeepLinkingActivity link = open(path);
        // Reads the intent the link activity started; every check uses the path as its message, so
        // a failure names the link.
        Intent intent = shadowOf(link).getNextStartedActivity();
        assertNotNull(path, intent);
        assertEquals(path, to.getName(), intent.getComponent().getClassName());
        // Routing ends the link activity, so Back does not return to it.
        assertTrue(path, link.isFinishing());
        return intent;
    }

    @Test
    public void favouriteLinkOpensMyKFitOnFavourites() {
        AppHost.signIn();
        // A favourite is added first so that the Favourites list has an entry to show.
        host.api("POST", "/api/v3/favorites", "{\"favorite\":{\"company_id\":2}}");
        TabFragmentActivity tabs = AppHost.next(open("/favourite"), TabFragmentActivity.class);
        // Page 3 of the view pager is the My KFit tab.
        assertEquals(3, ((ViewPager) AppHost.view(tabs, R.id.viewPager)).getCurrentItem());
        AppHost.waitForText(tabs, "[listing_favourites_tv_partner_name] IRON TEMPLE GYM");
    }

    @Test
    public void eachPathOpensItsScreen() {
        AppHost.signIn();
        // The ids are passed on as string extras taken from the query.
        assertEquals("1", route("/partner?company_id=1&city=kuala-lumpur", PartnerProfileActivity.class)
                .getStringExtra(PartnerProfileActivity.EXTRA_COMPANY_ID));
        assertEquals("5", route("/schedule?class_session_id=5&city=kuala-lumpur", ScheduleReservationActivity.class)
                .getStringExtra(ScheduleReservationActivity.EXTRA_SCHEDULE_V3_ID));
        route("/invite", SocialActivity.class);
        route("/subscribe", SubscriptionActivity.class);
        route("/account-settings", AccountSettingsActivity.class);
        assertTrue(route("/talk-to-us", FaqActivity.class).getBooleanExtra(FaqActivity.EXTRA_SHOW_TALK_TO_US, false));
        route("/faq", FaqActivity.class);
        route("/payment", PaymentReceiptActivity.class);
        assertTrue(route("/search?sortBy=Rating", SearchActivity.class).getBooleanExtra(SearchMapTabFragment.EXTRA_SORT_RATING, false));
        Intent myKFit = route("/my-kfit", TabFragmentActivity.class);
        assertEquals(3, myKFit.getIntExtra(TabFragmentActivity.EXTRA_DEFAULT_INDEX, 0));
        // The favourites flag defaults to true here, so the assertion fails unless the route
        // explicitly sets it to false.
        assertFalse(myKFit.getBooleanExtra(MyKFitTabFragment.EXTRA_SHOW_FAVOURITE, true));
        assertEquals(1, route("/discovery", TabFragmentActivity.class).getIntExtra(TabFragmentActivity.EXTRA_DEFAULT_INDEX, 0));
        // This path starts with a capital S and must still route to tab 2.
        assertEquals(2, route("/Schedules", TabFragmentActivity.class).getIntExtra(TabFragmentActivity.EXTRA_DEFAULT_INDEX, 0));
    }

    @Test
    public void signedOutOrUnknownLinksFallBack() {
        // Before any sign-in, even a valid partner link is routed to the launch screen.
        route("/partner?company_id=1&city=kuala-lumpur", LaunchActivity.class);
        AppHost.signIn();
        DeepLinkingActivity link = open("/nowhere");
        assertNotNull(AppHost.dialog());
        assertTrue(AppHost.screen(AppHost.dialog().getWindow().getDecorView()).contains(link.getString(R.string.invalid_deep_linking)));
        // An unknown path shows the invalid link dialog and leaves the activity open instead of
        // finishing.
        assertFalse(link.isFinishing());
    }
}

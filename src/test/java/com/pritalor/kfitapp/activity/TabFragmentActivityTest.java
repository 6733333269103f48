/*
 * Exercises the main tab activity: the first screen of each tab, the notices shown after sign-in,
 * and a new user's onboarding. Tests start and stop an AppHost test server, sign in or launch the
 * app, and then wait on screen text, on dialog fragments found by tag, or on request lines the
 * server has received. The notice test holds one server answer on a latch. It also drives the tab
 * activity's lifecycle by hand through Instrumentation, so that the answer arrives while another
 * screen covers the tabs.
 */
package com.pritalor.kfitapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RatingBar;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.CitySelectionActivity;
import com.pritalor.kfitapp.activity.New.NewCategoryIntroductionActivity;
import com.pritalor.kfitapp.activity.New.SignUpActivity;
import com.pritalor.kfitapp.filter.FilterState;
import com.pritalor.kfitapp.fragment.dialog.NoShowDialog;
import com.pritalor.kfitapp.fragment.dialog.RatingDialog;
import com.pritalor.kfitapp.util.CacheManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TabFragmentActivityTest {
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
    public void eachTabShowsItsFirstScreen() {
        // Tab 0 is shown first after sign-in; the other tabs are then visited in the order 3, 1,
        // 2, 4, and each must show its own text.
        TabFragmentActivity tabs = AppHost.signIn();
        AppHost.waitForText(tabs, "Top partners");
        AppHost.tab(tabs, 3);
        AppHost.waitForText(tabs, "Favourites");
        AppHost.tab(tabs, 1);
        AppHost.waitForText(tabs, "Adult Swim Basics");
        AppHost.tab(tabs, 2);
        AppHost.waitForText(tabs, "[listing_schedule_tv_name]");
        AppHost.tab(tabs, 4);
        AppHost.waitForText(tabs, "Account Settings");
    }

    /**
     * Polls for a dialog fragment with the tag, then returns its window's root view so callers can
     * read and click inside it; both lookups go through the given tab activity's fragment manager.
     */
    private static View dialog(final TabFragmentActivity tabs, final String tag) {
        AppHost.waitFor(tag, () -> tabs.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) tabs.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /**
     * True when any request the server has received begins with the given method and path,
     * whatever follows it in the line.
     */
    private boolean received(String request) {
        return host.server.received().stream().anyMatch(r -> r.startsWith(request));
    }

    @Test
    public void pendingNoShowNoticeRatingAndBannerShowOnceAndAreAnswered() {
        // The past reservations are answered only once the banner's new-category screen has covered the tabs.
        CountDownLatch covered = new CountDownLatch(1);
        // The hook runs before each answer and looks only at the latest received request, so it
        // blocks just the past reservations fetch.
        host.server.setBeforeAnswer(() -> {
            List<String> received = host.server.received();
            if (received.get(received.size() - 1).startsWith("GET /api/v3/reservations/past")) {
                try {
                    // The wait is capped at ten seconds, so the server goes on if the latch is
                    // never counted down; an interrupt restores the thread's flag.
                    covered.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        TabFragmentActivity tabs = AppHost.signIn("cara@example.com");
        // For this user the banner opens the new-category screen first, which covers the tabs.
        NewCategoryIntroductionActivity intro = AppHost.next(tabs, NewCategoryIntroductionActivity.class);
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // The tabs are paused and stopped by hand before the latch is released, so the past
        // reservations answer arrives while they are stopped, as they would be under the covering
        // screen.
        system.callActivityOnPause(tabs);
        system.callActivityOnStop(tabs);
        covered.countDown();
        // Waits until the request has arrived and the server reports idle, so the answer has gone
        // out before the tabs come back.
        AppHost.waitFor("the past reservations", () -> received("GET /api/v3/reservations/past") && host.server.idle());
        // Restart, start and resume bring the tabs back; only after this does the test expect the
        // no-show dialog.
        system.callActivityOnRestart(tabs);
        system.callActivityOnStart(tabs);
        system.callActivityOnResume(tabs);
        View noShow = dialog(tabs, NoShowDialog.TAG);
        assertTrue(AppHost.screen(noShow), AppHost.screen(noShow).contains("You missed HIIT Circuit"));
        AppHost.click(noShow.findViewById(R.id.no_show_tv_ok));
        View rating = dialog(tabs, RatingDialog.TAG);
        // Submitting with no rating must show the error view; setting a rating of 4 then lets the
        // second submit through.
        AppHost.click(rating.findViewById(R.id.rating_dialog_btn_submit));
        assertTrue(AppHost.screen(rating).contains("rating_dialog_tv_error"));
        ((RatingBar) rating.findViewById(R.id.rating_dialog_rb_rating)).setRating(4);
        AppHost.click(rating.findViewById(R.id.rating_dialog_btn_submit));
        // Once the rating is answered, the new-category screen shows its start control, and
        // tapping it answers the banner.
        AppHost.waitFor("the new-category screen", () -> intro.findViewById(R.id.new_category_introduction_ll_start) != null);
        AppHost.tap(intro, R.id.new_category_introduction_ll_start);
        // Each notice is answered by its own POST: the no-show notify, the review and the banner.
        AppHost.waitFor("answers", () -> received("POST /api/v2/absence_penalties/notify")
                && received("POST /api/v3/reviews") && received("POST /api/v3/mobile_banners"));

        // A fresh launch lands on the tabs again; no started activity and no dialog fragment under
        // either tag show that each notice appears only once.
        TabFragmentActivity again = AppHost.next(AppHost.launch(), TabFragmentActivity.class);
        AppHost.waitForText(again, "Top partners");
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag(NoShowDialog.TAG));
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag(RatingDialog.TAG));
    }

    @Test
    public void newUserSetsPreferencesAndGetsTheTimePromotion() {
        // Signs up through launch, city choice and the email form, then walks the onboarding
        // dialogs in turn.
        LaunchActivity launch = AppHost.launch();
        AppHost.tap(launch, R.id.launch_tv_sign_up);
        CitySelectionActivity cities = AppHost.next(launch, CitySelectionActivity.class);
        AppHost.waitForText(cities, "Kuala Lumpur");
        AppHost.clickItem(AppHost.findByText(AppHost.view(cities, R.id.city_selection_gv_content), "Kuala Lumpur"));
        SignUpActivity signUp = AppHost.next(cities, SignUpActivity.class);
        AppHost.tap(signUp, R.id.sign_up_btn_email);
        AppHost.type(signUp, R.id.sign_up_et_name, "Dan Ng");
        AppHost.type(signUp, R.id.sign_up_et_email, "dan@example.com");
        AppHost.type(signUp, R.id.sign_up_et_password, "pass1234");
        ((CheckBox) AppHost.view(signUp, R.id.sign_up_cb_privacy)).setChecked(true);
        AppHost.tap(signUp, R.id.sign_up_btn_done);
        TabFragmentActivity tabs = AppHost.next(signUp, TabFragmentActivity.class);

        // The first onboarding dialog is found by its Next text.
        View gender = AppHost.waitForDialog("Next").getWindow().getDecorView();
        AppHost.click(gender.findViewById(R.id.female_ll));
        AppHost.click(gender.findViewById(R.id.dob));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 5 is June, and the profile request checked below
        // must carry 1995-06-15.
        picker.updateDate(1995, 5, 15);
        AppHost.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.click(gender.findViewById(R.id.next_gender));

        // Each later step is taken as the latest dialog shown, so getLatestDialog is read again
        // after each Next.
        View categories = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.clickItem(((GridView) categories.findViewById(R.id.grid)).getChildAt(0));
        AppHost.click(categories.findViewById(R.id.next));
        View activities = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.tapText(activities, "Yoga");
        AppHost.click(activities.findViewById(R.id.almost_done));
        View location = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.click(location.findViewById(R.id.anywhere_container));
        AppHost.click(location.findViewById(R.id.done));

        // The tabs asked for location permission with request code 96; the test grants the
        // permission and then delivers the result under the same code.
        assertEquals(96, shadowOf(tabs).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tabs.onRequestPermissionsResult(96, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        AppHost.waitForText(tabs, "get RM10 credit");
        AppHost.tab(tabs, 2);
        AppHost.waitForText(tabs, "Filter on");
        FilterState filter = CacheManager.getCurrentFilterState(tabs);
        // Picking the first category tile leaves its id, 11, as the only selected category in the
        // cached filter state, which the schedule tab reports as Filter on.
        assertEquals(Arrays.asList(11), filter.getSelectedCategoryIds());
        AppHost.waitFor("the profile", () -> host.server.received().stream()
                .anyMatch(r -> r.startsWith("POST /api/v2/profiles") && r.contains("1995-06-15") && r.contains("female")));
        // By the end of onboarding the cached from-signup flag reads false.
        assertEquals(false, CacheManager.getFromSignup(tabs));
    }
}

/*
 * Robolectric tests of how the launch screen picks its path. Each test gets a fresh AppHost in
 * setUp and stops it in tearDown, so no server or session state carries over between tests. The
 * tests cover a new user on the intro pager, a signed-in user sent on to TabFragmentActivity, a
 * session brought back after the cached user is deleted, a rejected session that is dropped, and
 * the double back press that exits from the tab host.
 */
package com.pritalor.kfitapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.model.UserRecoveryToken;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.NewCacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private AppHost host;
    /**
     * The Robolectric application, which the CacheManager calls read and write the stored cookie
     * and recovery token through.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void newUserSeesIntroPagerWithLoginAndSignUp() {
        LaunchActivity activity = AppHost.launch();
        String screen = AppHost.screen(activity.getWindow().getDecorView());
        assertTrue(screen, screen.contains("[launch_tv_description] Book fitness classes"));
        assertTrue(screen, screen.contains("[launch_tv_login] Log in"));
        assertTrue(screen, screen.contains("[launch_tv_sign_up] Sign up"));
        ((ViewPager) AppHost.view(activity, R.id.launch_vp_content)).setCurrentItem(1);
        assertEquals(activity.getResources().getStringArray(R.array.launch_description_array)[1],
                AppHost.text(activity, R.id.launch_tv_description));
    }

    @Test
    public void returningUserGoesStraightToTheTabHost() {
        AppHost.signIn();
        LaunchActivity launch = AppHost.launch();
        AppHost.next(launch, TabFragmentActivity.class);
        // The launch screen hides its intro container instead of showing it behind the tab host it
        // starts.
        assertEquals(View.GONE, AppHost.view(launch, R.id.launch_ll_container).getVisibility());
    }

    @Test
    public void storedCookieOrRecoveryTokenRestoresTheSession() {
        AppHost.signIn();
        String cookie = CacheManager.getCookie(app);
        // The cached user is deleted and the cookie is kept, so launch has only the cookie to
        // restore the session; it must come back unchanged.
        NewCacheManager.deleteUser();
        AppHost.next(AppHost.launch(), TabFragmentActivity.class);
        assertEquals(AppHost.USER_EMAIL, NewCacheManager.getUser().getEmail());
        assertEquals(cookie, CacheManager.getCookie(app));

        NewCacheManager.deleteUser();
        // With an expired cookie the user still comes back, and the stored cookie must now differ
        // from the expired one.
        CacheManager.setCookie("kfit_session=expired", app);
        AppHost.next(AppHost.launch(), TabFragmentActivity.class);
        assertEquals(AppHost.USER_EMAIL, NewCacheManager.getUser().getEmail());
        assertNotEquals("kfit_session=expired", CacheManager.getCookie(app));
    }

    @Test
    public void rejectedSessionIsDroppedAndThePagerShows() {
        AppHost.signIn();
        NewCacheManager.deleteUser();
        CacheManager.setCookie("kfit_session=expired", app);
        // Both the cookie and the recovery token are rejected here, so launch must start no screen
        // and clear both stored values.
        CacheManager.setUserRecoveryToken(new UserRecoveryToken("revoked"), app);
        LaunchActivity launch = AppHost.launch();
        AppHost.waitForText(launch, "Book fitness classes");
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertNull(CacheManager.getCookie(app));
        assertNull(CacheManager.getUserRecoveryToken(app));
    }

    @Test
    public void doubleBackOnTheTabHostExits() {
        TabFragmentActivity tabs = AppHost.signIn();
        // Moves the main looper's clock on three seconds before the first press, so that the press
        // starts a fresh double-back window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tabs.onBackPressed();
        assertEquals(app.getString(R.string.dialog_exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
        Intent exit = shadowOf(tabs).getNextStartedActivity();
        assertNotNull(exit);
        assertTrue(exit.getBooleanExtra(LaunchActivity.EXTRA_EXIT, false));
        // The exit intent carries EXTRA_EXIT, so a LaunchActivity built from it finishes as soon
        // as it is set up.
        assertTrue(Robolectric.buildActivity(LaunchActivity.class, exit).setup().get().isFinishing());
    }
}

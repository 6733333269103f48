/*
 * Checks the login screen reached from the launch screen. It covers the forgot password link,
 * email login, client-side validation that shows field errors without calling the server, a
 * server-rejected password that shows the login error dialog, and Facebook sign-in. Facebook
 * sign-in either signs in a known user or, for an unknown one, offers sign-up, which leads to city
 * selection without caching a user.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.FacebookHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.LaunchActivity;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.util.NewCacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static LoginActivity openLogin() {
        LaunchActivity launch = AppHost.launch();
        AppHost.tap(launch, R.id.launch_tv_login);
        return AppHost.next(launch, LoginActivity.class);
    }

    @Test
    public void loginWithEmailOpensTheTabHost() {
        final LoginActivity login = openLogin();
        // Forgot password opens a browser on the URL from the string resources instead of a screen
        // in the app.
        AppHost.tap(login, R.id.login_tv_forgot_password);
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(login.getString(R.string.kfit_forgot_password), browser.getDataString());
        AppHost.type(login, R.id.login_et_email, AppHost.USER_EMAIL);
        AppHost.type(login, R.id.login_et_password, AppHost.USER_PASSWORD);
        AppHost.tap(login, R.id.login_btn_login);
        AppHost.next(login, TabFragmentActivity.class);
        // A successful login leaves the signed-in user in the cache.
        assertNotNull(NewCacheManager.getUser());
        assertEquals(AppHost.USER_EMAIL, NewCacheManager.getUser().getEmail());
    }

    @Test
    public void badInputShowsAnErrorAndStaysOnTheScreen() {
        LoginActivity login = openLogin();
        // Each line sets a different invalid input: a blank email, an empty password, then an
        // email that is not well formed. Each submission returns the error shown on the field
        // named by its last argument.
        assertEquals(login.getString(R.string.msg_email_validation_error), submit(login, " ", "x", R.id.login_et_email));
        assertEquals(login.getString(R.string.msg_password_validation_error), submit(login, "ann", "", R.id.login_et_password));
        assertEquals(login.getString(R.string.msg_email_format_validation_error), submit(login, "ann", "x", R.id.login_et_email));
        // The checks so far happen on the device, so no dialog has appeared yet.
        assertNull(AppHost.dialog());
        // The email and format are valid but the password is wrong, so the request reaches the
        // server and its refusal appears as a dialog.
        submit(login, AppHost.USER_EMAIL, "wrong", R.id.login_et_email);
        AppHost.waitForDialog(login.getString(R.string.msg_login_error));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login must start nothing and cache no user.
        assertNull(NewCacheManager.getUser());
    }

    /**
     * Fills both fields, taps login and returns the error set on errorField, or null if that field
     * has none.
     */
    private static String submit(LoginActivity login, String email, String password, int errorField) {
        AppHost.type(login, R.id.login_et_email, email);
        AppHost.type(login, R.id.login_et_password, password);
        AppHost.tap(login, R.id.login_btn_login);
        CharSequence error = ((EditText) AppHost.view(login, errorField)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void facebookLoginOpensTheTabHost() {
        LoginActivity login = openLogin();
        AppHost.tap(login, R.id.login_btn_facebook);
        // FacebookHost finishes the Facebook flow with this token, which the test server matches
        // to the seeded user.
        FacebookHost.signIn(login, "fb-token-ann");
        AppHost.next(login, TabFragmentActivity.class);
        assertEquals(AppHost.USER_EMAIL, NewCacheManager.getUser().getEmail());
    }

    @Test
    public void facebookLoginWithoutAccountOffersSignUp() {
        LoginActivity login = openLogin();
        AppHost.tap(login, R.id.login_btn_facebook);
        FacebookHost.signIn(login, "fb-token-nobody");
        // A token with no account gets a failure dialog whose positive button starts sign-up at
        // city selection.
        AppHost.click(((AlertDialog) AppHost.waitForDialog(login.getString(R.string.msg_oauth_sign_in_failed)))
                .getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.next(login, CitySelectionActivity.class);
        // Sign-up has only begun, so no user is cached yet.
        assertNull(NewCacheManager.getUser());
    }
}

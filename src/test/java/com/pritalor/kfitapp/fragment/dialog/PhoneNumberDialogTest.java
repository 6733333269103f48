/*
 * Checks that a user with no phone number, after logging in and opening tab 3, is shown the phone
 * dialog and must pick a country code before saving succeeds. The test logs in through the launch
 * and login screens, then fills the names and number and saves once to get the error. It picks
 * Malaysia from the country list with ConfirmReservationActivityTest.tapRow, saves again, and
 * checks the cached profile.
 */
package com.pritalor.kfitapp.fragment.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.LaunchActivity;
import com.pritalor.kfitapp.activity.New.ConfirmReservationActivityTest;
import com.pritalor.kfitapp.activity.New.LoginActivity;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.util.NewCacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberDialogTest {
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
    public void userWithoutPhoneCompletesProfileWhenOpeningReservations() {
        LaunchActivity launch = AppHost.launch();
        AppHost.tap(launch, R.id.launch_tv_login);
        LoginActivity login = AppHost.next(launch, LoginActivity.class);
        AppHost.type(login, R.id.login_et_email, "ben@example.com");
        AppHost.type(login, R.id.login_et_password, "secret123");
        AppHost.tap(login, R.id.login_btn_login);
        TabFragmentActivity tabs = AppHost.next(login, TabFragmentActivity.class);
        AppHost.tab(tabs, 3);
        // AppHost.dialog() is called twice, so a null result ends the check before findViewById is
        // reached.
        AppHost.waitFor("the phone dialog", () -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.phone) != null);
        Dialog dialog = AppHost.dialog();
        ((EditText) dialog.findViewById(R.id.first_name)).setText("Ben");
        ((EditText) dialog.findViewById(R.id.last_name)).setText("Tan");
        ((EditText) dialog.findViewById(R.id.phone)).setText("123456789");
        AppHost.click(dialog.findViewById(R.id.phone_save_button));
        // Saving without a country code puts the error on the phone field and leaves the dialog
        // open.
        assertEquals("Select a country code", ((EditText) dialog.findViewById(R.id.phone)).getError().toString());

        AppHost.click(dialog.findViewById(R.id.country_code_select_button));
        // The country list opens as a dialog of its own, so AppHost.dialog() now returns it, while
        // dialog still refers to the phone dialog.
        ConfirmReservationActivityTest.tapRow((ListView) AppHost.dialog().findViewById(R.id.list), "Malaysia");
        assertEquals("+60", ((TextView) dialog.findViewById(R.id.country_code_select_button)).getText().toString());
        AppHost.click(dialog.findViewById(R.id.phone_save_button));
        AppHost.waitFor("the dialog to close", () -> !dialog.isShowing());
        // The saved number is the code and the digits joined: "+60" + "123456789" gives
        // "+60123456789".
        assertEquals("+60123456789", NewCacheManager.getUser().getProfile().getPhone());
        assertEquals("Ben", NewCacheManager.getUser().getProfile().getFirst_name());
    }
}

/*
 * Walks the sign-up flow from the launch screen through city selection to the sign-up form, once
 * by email and once by Facebook. fill types a fixed name, the given email and a password, sets the
 * privacy box and submits. oAuthDialog waits for the OAuth sign-up dialog fragment and returns its
 * view. Success is judged by the tab host starting and by the cached user's email and city slug;
 * the refusal test expects error dialogs, no cached user and no started activity.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.FacebookHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.LaunchActivity;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.util.NewCacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static SignUpActivity openSignUp() {
        LaunchActivity launch = AppHost.launch();
        AppHost.tap(launch, R.id.launch_tv_sign_up);
        CitySelectionActivity cities = AppHost.next(launch, CitySelectionActivity.class);
        AppHost.waitForText(cities, "Penang");
        // The city is searched for inside the city grid only.
        AppHost.clickItem(AppHost.findByText(AppHost.view(cities, R.id.city_selection_gv_content), "Penang"));
        return AppHost.next(cities, SignUpActivity.class);
    }

    private static void fill(SignUpActivity signUp, String email, boolean agree) {
        AppHost.type(signUp, R.id.sign_up_et_name, "Bea Tan");
        AppHost.type(signUp, R.id.sign_up_et_email, email);
        AppHost.type(signUp, R.id.sign_up_et_password, "pass1234");
        ((CheckBox) AppHost.view(signUp, R.id.sign_up_cb_privacy)).setChecked(agree);
        AppHost.tap(signUp, R.id.sign_up_btn_done);
    }

    @Test
    public void signUpWithEmailOpensTheTabHost() {
        SignUpActivity signUp = openSignUp();
        AppHost.tap(signUp, R.id.sign_up_btn_email);
        fill(signUp, "bea@example.com", true);
        AppHost.next(signUp, TabFragmentActivity.class);
        User user = NewCacheManager.getUser();
        assertEquals("bea@example.com", user.getEmail());
        assertEquals("penang", user.getCity().getSlug());
    }

    @Test
    public void signUpNeedsPrivacyConsentAndShowsServerRefusals() {
        // FacebookHost.me is set before the flow starts, so the Facebook sign-in returns this
        // profile, which has no email field.
        FacebookHost.me = "{\"id\":\"10001\",\"name\":\"Ann Lee\"}";
        SignUpActivity signUp = openSignUp();
        AppHost.tap(signUp, R.id.sign_up_btn_email);
        fill(signUp, "bea@example.com", false);
        // Submitting without consent brings up the privacy prompt; resubmitting with the existing
        // test account's email draws the sign-up error.
        AppHost.waitForDialog(signUp.getString(R.string.msg_dialog_agree_privacy)).dismiss();
        fill(signUp, AppHost.USER_EMAIL, true);
        AppHost.waitForDialog(signUp.getString(R.string.msg_sign_up_error)).dismiss();
        // Back is pressed on the same activity, which is then reused to start the Facebook
        // sign-up.
        signUp.onBackPressed();
        AppHost.tap(signUp, R.id.sign_up_btn_facebook);
        FacebookHost.signIn(signUp, "fb-token-ann");
        View dialog = oAuthDialog(signUp);
        AppHost.click(dialog.findViewById(R.id.kakao_sign_up_dialog_cb_privacy));
        AppHost.click(dialog.findViewById(R.id.kakao_sign_up_dialog_btn_done));
        // The Facebook sign-up is expected to be refused as already linked, so no user is cached
        // and no screen starts.
        AppHost.waitForDialog("is already linked to an account");
        assertNull(NewCacheManager.getUser());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void signUpWithFacebookOpensTheTabHost() {
        FacebookHost.me = "{\"id\":\"10002\",\"name\":\"Bea Tan\",\"email\":\"bea@example.com\"}";
        SignUpActivity signUp = openSignUp();
        AppHost.tap(signUp, R.id.sign_up_btn_facebook);
        FacebookHost.signIn(signUp, "fb-token-bea");
        View dialog = oAuthDialog(signUp);
        AppHost.click(dialog.findViewById(R.id.kakao_sign_up_dialog_btn_done));
        // Pressing done without the dialog's privacy box brings up the consent prompt; ticking it
        // and pressing done again completes sign-up from the same dialog view.
        AppHost.waitForDialog(signUp.getString(R.string.msg_dialog_agree_privacy)).dismiss();
        AppHost.click(dialog.findViewById(R.id.kakao_sign_up_dialog_cb_privacy));
        AppHost.click(dialog.findViewById(R.id.kakao_sign_up_dialog_btn_done));
        AppHost.next(signUp, TabFragmentActivity.class);
        assertEquals("penang", NewCacheManager.getUser().getCity().getSlug());
    }

    private static View oAuthDialog(SignUpActivity signUp) {
        AppHost.waitFor("the Facebook sign-up dialog",
                () -> signUp.getFragmentManager().findFragmentByTag(SignUpActivity.OAuthSignUpDialog.TAG) != null);
        return signUp.getFragmentManager().findFragmentByTag(SignUpActivity.OAuthSignUpDialog.TAG).getView();
    }
}

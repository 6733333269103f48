/*
 * Signs a user in with either email and password or a Facebook access token. On success it caches
 * the user, reports their identity to analytics and crash reporting, registers reminders for their
 * current reservations, and opens the tabbed main screen. Email login chains two spice requests:
 * log in, then fetch the user. Facebook login runs from the Facebook callback through a Graph "me"
 * request to an Rx social sign-in on the injected user fetcher. Both paths meet in
 * goToNextActivity and both send the AppsFlyer id captured in setup as a profile update. A failed
 * social sign-in offers to start sign-up.
 */
package com.pritalor.kfitapp.activity.New;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.FacebookUserData;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ReservationListing;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.network.pojo.request.OAuthSignInRequest;
import com.pritalor.kfitapp.network.pojo.response.LoginResponse;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.CrashlyticsUtil;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.NotificationHelper;
import com.pritalor.kfitapp.util.UserFetcher;
import com.pritalor.kfitapp.util.Utils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

import retrofit2.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LoginActivity.class.getName();
    /**
     * Provider name sent in the social sign-in request, and compared there to decide whether to
     * log out of the Facebook session.
     */
    private static final String FACEBOOK = "facebook";

    @BindView(R.id.login_btn_facebook) LoginButton facebookButton;
    @BindView(R.id.login_et_email) EditText emailEditText;
    @BindView(R.id.login_et_password) EditText passwordEditText;
    @BindView(R.id.login_btn_login) Button loginButton;
    @BindView(R.id.login_tv_forgot_password) TextView forgotPasswordTextView;

    private CallbackManager facebookCallbackManager;
    /**
     * AppsFlyer device id read once in setup and sent as the only non-null field of the profile
     * update after either login path succeeds.
     */
    private String apps_flyer_id;

    @Inject
    Func1<String, Observable<List<City>>> mCityFetcher;
    @Inject
    UserFetcher mUserFetcher;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Injection has to happen before setup, because the Facebook path later calls
        // mUserFetcher.
        DataController.getInstance(this).getApplicationComponent().inject(this);
        setup();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.sendScreenView("Login Screen");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook callback manager sees each activity result first. Only when it is null or
        // does not consume the result does super handle it. Without this forwarding, the
        // LoginButton's result would never reach the callback registered in setupFacebook.
        if (facebookCallbackManager == null || !facebookCallbackManager.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_login:
                // Both fields are trimmed, so a password of only spaces counts as empty, and
                // surrounding spaces are never sent.
                final String email = emailEditText.getText().toString().trim();
                final String password = passwordEditText.getText().toString().trim();
                // Old errors are cleared so that only the first failing check below leaves an
                // error showing.
                emailEditText.setError(null);
                passwordEditText.setError(null);

                // The checks run in order: empty email, empty password, email format. The first
                // one that fails sets an error, focuses its field, opens the keyboard and stops.
                // For example, a blank email and a blank password flag only the email field.
                if (TextUtils.isEmpty(email)) {
                    emailEditText.setError(getString(R.string.msg_email_validation_error));
                    emailEditText.requestFocus();
                    inputMethodManager.showSoftInput(emailEditText, 0);
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    passwordEditText.setError(getString(R.string.msg_password_validation_error));
                    passwordEditText.requestFocus();
                    inputMethodManager.showSoftInput(passwordEditText, 0);
                    return;
                }

                if (!Utils.isValidEmail(email)) {
                    emailEditText.setError(getString(R.string.msg_email_format_validation_error));
                    emailEditText.requestFocus();
                    inputMethodManager.showSoftInput(emailEditText, 0);
                    return;
                }

                AnalyticsTracker.sendTrackingEvent(getApplicationContext(), getString(R.string.category_login),
                        getString(R.string.event_email_clicked));
                executeLoginRequest(email, password);
                break;

            case R.id.login_btn_facebook:
                // This branch only records analytics; the Facebook sign-in result arrives through
                // the callback registered in setupFacebook.
                AnalyticsTracker.sendTrackingEvent(getApplicationContext(), getString(R.string.category_login),
                        getString(R.string.event_facebook_clicked));
                break;

            case R.id.login_tv_forgot_password:
                // Opens the forgot-password address from a string resource in an external viewer.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.kfit_forgot_password)));
                startActivity(browserIntent);
                break;
        }
    }

    private void setup() {
        facebookButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgotPasswordTextView.setOnClickListener(this);
        setupFacebook();
        apps_flyer_id = AppsFlyerLib.getInstance().getAppsFlyerUID(this);
    }

    private void setupFacebook() {
        // Created before the callback is registered; onActivityResult forwards results to this
        // same instance.
        facebookCallbackManager = CallbackManager.Factory.create();
        facebookButton.setReadPermissions("public_profile", "email");
        facebookButton.registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                final AccessToken accessToken = loginResult.getAccessToken();
                // After Facebook login, an async Graph request asks for id, name and email.
                // Sign-in continues only when it completes.
                GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        FacebookUserData facebookUserData = new Gson().fromJson(response.getRawResponse(), FacebookUserData.class);
                        String facebookProfileUri = null;
                        // Asks for a 300x300 picture URI. If getting the current profile or its
                        // URI throws, for example because no profile is loaded yet, the URI stays
                        // null and sign-in goes on without a picture.
                        try {
                            facebookProfileUri = Profile.getCurrentProfile().getProfilePictureUri(300, 300).toString();
                        } catch (Exception e)
                        {
                            facebookProfileUri = null;
                        }
                        // The Facebook access token, not the Graph response, is what goes to the
                        // server.
                        executeOAuthSignInRequest(FACEBOOK, accessToken.getToken(), facebookProfileUri);
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    /**
     * Caches and identifies the user, then starts the reservation request. The progress dialog
     * left open by the caller is dismissed in that request's callbacks, which also open the main
     * screen.
     */
    private void goToNextActivity(User user) {
        NewCacheManager.setUser(user);
        AnalyticsTracker.sendUserIdentity(this, user);
        CrashlyticsUtil.sendUserIdentity(user);
        executeGetCurrentReservationListRequest();
    }

    private void goToSignUpActivity() {
        Intent signUpIntent = new Intent(getApplicationContext(), CitySelectionActivity.class);
        // CLEAR_TOP reuses an existing city selection instance in the task and drops any
        // activities above it.
        signUpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(signUpIntent);
    }

    @SuppressLint("RxLeakedSubscription")
    private void executeOAuthSignInRequest(final String provider,
                                           final String accessToken,
                                           final String profileImageUrl) {
        OAuthSignInRequest request = new OAuthSignInRequest(new OAuthSignInRequest.OAuthUser(provider, accessToken));
        mUserFetcher.fetchSocialLoginUser(this, request)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog();
                            }
                        });
                    }
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // The Facebook session is logged out after both success and error results
                        // for this provider.
                        if (FACEBOOK.equals(provider)) {
                            LoginManager.getInstance().logOut();
                        }
                        // A null user or one with error messages counts as having no account, so a
                        // sign-up offer is shown. On success the dialog stays open until the
                        // reservation request finishes.
                        if (user == null || user.getErrorMessages() != null) {
                            dismissProgressDialog();
                            showSignUpDialog();
                        } else {
                            executeUpdateUserProfileRequest(apps_flyer_id);
                            // The picture URL is cached only on the social path and may be null.
                            CacheManager.setSocialProfileImageUrl(LoginActivity.this, profileImageUrl);
                            goToNextActivity(user);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        dismissProgressDialog();
                        if (FACEBOOK.equals(provider)) {
                            LoginManager.getInstance().logOut();
                        }
                        // HTTP 401 leads to the sign-up offer; any other error shows the generic
                        // login error.
                        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                            showSignUpDialog();
                        } else {
                            Utils.showMessageDialog(LoginActivity.this, R.string.msg_login_error);
                        }
                    }
                });
    }

    private void showSignUpDialog() {
        // The dialog is built only when isSafe() returns true; otherwise nothing is shown.
        if (isSafe()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.msg_oauth_sign_in_failed))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            goToSignUpActivity();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            builder.create().show();
        }
    }

    private void executeLoginRequest(String email, String password) {
        // Stays visible until a failure branch or the reservation request dismisses it.
        showProgressDialog();
        KFRetrofitRequest loginRequest = KFAPIManager.getLoginRequest(getApplicationContext(), email, password);
        mSpiceManager.execute(loginRequest, new RequestListener<LoginResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                dismissProgressDialog();
                Utils.showMessageDialog(LoginActivity.this, R.string.msg_login_error);
            }

            @Override
            public void onRequestSuccess(LoginResponse loginResponse) {
                // The body of the login response is not read. Success starts a separate fetch of
                // the current user, and that result decides the outcome.
                DataController.getInstance(LoginActivity.this).getUser(new RequestListener<User>() {
                    @Override
                    public void onRequestFailure(SpiceException e) {
                        // Failing to fetch the user only closes the progress dialog, with no
                        // message.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onRequestSuccess(User user) {
                        if (user == null) {
                            dismissProgressDialog();
                            Utils.showMessageDialog(LoginActivity.this, R.string.msg_login_error);
                        } else if (user.getErrorMessages() != null) {
                            dismissProgressDialog();
                            // Server-provided error messages are shown as they are.
                            Utils.showMessageDialog(LoginActivity.this, user.getErrorMessages());
                        }
                        else {
                            // The profile update runs alongside navigation; its result does not
                            // hold it up.
                            executeUpdateUserProfileRequest(apps_flyer_id);
                            goToNextActivity(user);
                        }
                    }
                });
            }
        });
    }

    private void executeGetCurrentReservationListRequest() {

        KFRetrofitRequest currentReservationListRequest = KFAPIManager.getCurrentReservationListRequest(getApplicationContext());
        mSpiceManager.execute(currentReservationListRequest, null, -1L,
                new RequestListener<ReservationListing>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                // The main screen opens even when the reservation list fails; only reminder
                // registration is skipped.
                dismissProgressDialog();
                Intent intent = new Intent(getApplicationContext(), TabFragmentActivity.class);
                startActivity(intent);
            }

            @Override
            public void onRequestSuccess(ReservationListing reservationListing) {
                dismissProgressDialog();
                // One reminder per current reservation. A null listing, a null array or an empty
                // array registers none.
                if (reservationListing != null && reservationListing.getReservations() != null && reservationListing.getReservations().length > 0) {
                    for (ReservationInfo reservationInfo : reservationListing.getReservations()) {
                        NotificationHelper.registerNewScheduleReminder(getApplicationContext(), reservationInfo, false);
                    }
                }
                Intent intent = new Intent(getApplicationContext(), TabFragmentActivity.class);
                startActivity(intent);
            }
        });
    }

    private void executeUpdateUserProfileRequest(String appsFlyerUid) {
        // Only the AppsFlyer id is set; the other six profile fields are passed as null.
        KFRetrofitRequest updateUserProfileRequest = KFAPIManager.updateUserProfileRequest(LoginActivity.this, null, null, null,
                null, null, null, appsFlyerUid);
        mSpiceManager.execute(updateUserProfileRequest, updateUserProfileRequest.createCacheKey(), -1L, new RequestListener<User>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                // A failure is only logged and login goes on.
                Logger.error(TAG, e.getMessage());
            }

            @Override
            public void onRequestSuccess(User user) {
                if (user != null) {
                    // This write can replace the user cached by goToNextActivity, because the
                    // request is started just before that call.
                    NewCacheManager.setUser(user);
                }
            }
        });
    }
}

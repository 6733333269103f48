/*
 * Runs the sign-up screen: a default panel offering Facebook or email sign-up, and an email form
 * that slides in over it. The email path validates the form locally, then sends a sign-up request
 * through the inherited spice manager. The Facebook path logs in with the Facebook SDK, reads the
 * profile through a Graph request and opens OAuthSignUpDialog; after the privacy check, the dialog
 * calls back into the activity to send an OAuth sign-up through UserFetcher. On success, both
 * paths send the AppsFlyer id in a profile update, record the user in caches and analytics, and
 * start TabFragmentActivity.
 */
package com.pritalor.kfitapp.activity.New;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.FacebookUserData;
import com.pritalor.kfitapp.model.StatInfo;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.network.pojo.request.OAuthSignUpRequest;
import com.pritalor.kfitapp.network.pojo.response.LoginErrorResponse;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.CrashlyticsUtil;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UserFetcher;
import com.pritalor.kfitapp.util.Utils;
import com.pritalor.kfitapp.util.gson.GsonUtils;
import com.marvinlabs.widget.floatinglabel.edittext.FloatingLabelEditText;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import org.json.JSONObject;

import retrofit2.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SignUpActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SignUpActivity.class.getName();
    /**
     * Extra keys are prefixed with this class name so they cannot collide with keys that other
     * components put in the same intent or bundle.
     */
    private static final String EXTRA_PREFIX = SignUpActivity.class.getName() + ".";
    public static final String EXTRA_CITY = EXTRA_PREFIX + "EXTRA_CITY";
    private static final String FACEBOOK = "facebook";

    @Inject
    UserFetcher mUserFetcher;

    /**
     * Comes from the launching intent or from saved state and may be null; setup and both sign-up
     * requests receive it as it is.
     */
    private City city;
    /**
     * Created in setupFacebook. onActivityResult feeds activity results to it so the login
     * button's callback gets its result.
     */
    private CallbackManager facebookCallbackManager;
    /**
     * True while the email form is the visible panel. onBackPressed reads it to slide back to the
     * default panel instead of leaving the screen.
     */
    boolean signupShown = false;

    @BindView(R.id.signup_login_root)
    View singnupLoginRoot;

    @BindView(R.id.sign_up_btn_facebook)
    LoginButton facebookButton;

    @BindView(R.id.sign_up_btn_email)
    Button emailButton;

    @BindView(R.id.sign_up_tv_discover_description)
    TextView discoverDescriptionTextView;

    @BindView(R.id.sign_up_cb_privacy)
    CheckBox privacyCheckBox;

    @BindView(R.id.sign_up_et_name)
    EditText nameEditText;

    @BindView(R.id.sign_up_et_email)
    EditText emailEditText;

    @BindView(R.id.sign_up_et_password)
    EditText passwordEditText;

    @BindView(R.id.sign_up_btn_done)
    Button doneButton;

    @BindView(R.id.sign_up_ll_email)
    LinearLayout emailLinearLayout;

    @BindView(R.id.sign_up_ll_default)
    LinearLayout defaultLinearLayout;

    @BindView(R.id.sign_up_tv_login)
    TextView loginTextView;
    /**
     * Read once in setup and sent in the profile update after either kind of sign-up succeeds.
     */
    private String apps_flyer_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before setup and before any click can happen, so mUserFetcher is set by
        // the time an OAuth sign-up starts.
        DataController.getInstance(this).getApplicationComponent().inject(this);
        final Intent intent = getIntent();
        // On a fresh start the city comes from the intent extra; after recreation it comes from
        // the copy onSaveInstanceState stored under the same key.
        if(savedInstanceState == null) {
            city = intent.getParcelableExtra(EXTRA_CITY);
        } else {
            city = savedInstanceState.getParcelable(EXTRA_CITY);
        }
        setBarTitle(R.string.msg_btn_sign_up);
        // setup must follow the city lookup because it builds the description text from city.
        setup();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent every time the screen returns to the foreground, not only on first creation.
        AnalyticsTracker.sendScreenView("Sign Up Screen");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back from the email form reverses the swap made in onClick: the form slides out to the
        // right and the default panel slides back in from the left.
        if(signupShown){
            fadeRightOut(emailLinearLayout);
            fadeLeftIn(defaultLinearLayout);
            signupShown = false;
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up button, acts as back, so up also closes the
        // email form before leaving the screen.
        onBackPressed();
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads from the saved bundle.
        outState.putParcelable(EXTRA_CITY, city);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback manager returns true only for results it handles, namely those of the
        // Facebook login; all other results go to the base class.
        if(facebookCallbackManager != null && facebookCallbackManager.onActivityResult(requestCode, resultCode, data)) {

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_up_btn_facebook:
                // This branch only records the click. The login result arrives through the
                // callback registered in setupFacebook.
                AnalyticsTracker.sendTrackingEvent(getApplicationContext(), getString(R.string.category_sign_up), getString(R.string.event_facebook_clicked));
                break;

            case R.id.sign_up_btn_email:
                AnalyticsTracker.sendTrackingEvent(getApplicationContext(), getString(R.string.category_sign_up), getString(R.string.event_email_clicked));
                // The flag is set before the animations start, so even a quick back press reverses
                // the swap.
                signupShown = true;
                fadeLeftOut(defaultLinearLayout);
                fadeRightIn(emailLinearLayout);
                break;

            case R.id.sign_up_btn_done:
                // All three fields are trimmed. Input made only of spaces therefore counts as
                // empty, and spaces around the password are not sent.
                String name = nameEditText.getText().toString().trim();
                String email = emailEditText.getText().toString().trim();
                String password = passwordEditText.getText().toString().trim();
                // Earlier error markers are cleared first so that only the field failing this time
                // shows one.
                nameEditText.setError(null);
                emailEditText.setError(null);
                passwordEditText.setError(null);
                // Checks run in the order name, email, password, then email format. The first
                // failure marks its field, focuses it, opens the keyboard and breaks out of the
                // switch, so later fields are not checked. For example, an empty name plus a bad
                // email shows only the name error.
                if(TextUtils.isEmpty(name)) {
                    nameEditText.setError(getString(R.string.msg_name_validation_error));
                    nameEditText.requestFocus();
                    inputMethodManager.showSoftInput(nameEditText, 0);
                    break;
                }
                if(TextUtils.isEmpty(email)) {
                    emailEditText.setError(getString(R.string.msg_email_validation_error));
                    emailEditText.requestFocus();
                    inputMethodManager.showSoftInput(emailEditText, 0);
                    break;
                }
                if(TextUtils.isEmpty(password)) {
                    passwordEditText.setError(getString(R.string.msg_password_validation_error));
                    passwordEditText.requestFocus();
                    inputMethodManager.showSoftInput(passwordEditText, 0);
                    break;
                }
                // Format is checked only after all three fields are non-empty.
                if(!Utils.isValidEmail(email)) {
                    emailEditText.setError(getString(R.string.msg_email_format_validation_error));
                    emailEditText.requestFocus();
                    inputMethodManager.showSoftInput(emailEditText, 0);
                    break;
                }
                // Without the privacy box ticked, no request is sent; an OK-only alert asks the
                // user to agree first.
                if(privacyCheckBox.isChecked()) {
                    executeSignUpRequest(name, email, password, city);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setPositiveButton(R.string.msg_dialog_ok, null);
                    builder.setMessage(R.string.msg_dialog_agree_privacy);
                    builder.show();
                }
                break;

            case R.id.signup_login_root:
                AnalyticsTracker.sendTrackingEvent(getApplicationContext(), getString(R.string.category_sign_up), getString(R.string.event_log_in_clicked));
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // With CLEAR_TOP, if a LoginActivity is already in the task, the activities above
                // it are finished and it is brought forward instead of a new one being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    private void setup() {
        // One listener, this activity, serves all four clickable views; onClick tells them apart
        // by view id.
        facebookButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        singnupLoginRoot.setOnClickListener(this);
        setupFacebook();
        // The agreement text is HTML, and LinkMovementMethod makes its links tappable inside the
        // check box label.
        privacyCheckBox.setText(Html.fromHtml(getString(R.string.signing_up_agree)));
        privacyCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        // With no city, the text gets an empty city name. With no stats, the literal "300" is
        // passed as the count argument.
        StatInfo statInfo = city == null ? null : city.getStats();
        String cityName = city == null ? "" : city.getName();
        discoverDescriptionTextView.setText( Html.fromHtml(getString(R.string.get_access_to_over_text, statInfo == null ? "300" : statInfo.getActivities(), cityName)));
        // Read once here; both sign-up paths send it through executeUpdateUserProfileRequest.
        apps_flyer_id = AppsFlyerLib.getInstance().getAppsFlyerUID(this);

    }

    private void setupFacebook() {
        facebookCallbackManager = CallbackManager.Factory.create();
        // The email permission is requested, but the user may decline it, which is why the Graph
        // callback checks for an empty email.
        facebookButton.setReadPermissions("public_profile", "email");
        facebookButton.registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                // The Graph request runs asynchronously, so its callback can fire after the user
                // has left this screen; displayOAuthSignUpDialog guards against that.
                GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // The user data is parsed from the raw response text. A null result opens
                        // no dialog, though the logout below still runs.
                        FacebookUserData userData = FacebookUserData.fromJsonString(response.getRawResponse());
                        String profileImageUrl = null;
                        // The current profile may be null; the exception is swallowed and the URL
                        // stays null, and that null is passed on to the dialog and later to the
                        // cache.
                        try {
                            profileImageUrl = Profile.getCurrentProfile().getProfilePictureUri(300, 300).toString();
                        }catch (Exception e){
                        }
                        if(userData != null) {
                            // An empty email selects showEmail true; otherwise showEmail is false.
                            if(TextUtils.isEmpty(userData.getEmail())) {
                                displayOAuthSignUpDialog(FACEBOOK, true, userData, accessToken,profileImageUrl);
                            } else {
                                displayOAuthSignUpDialog(FACEBOOK, false, userData, accessToken,profileImageUrl);
                            }
                        }
                        // The Facebook session is logged out once the profile has been read. The
                        // access token captured above is kept and later sent from the dialog.
                        LoginManager.getInstance().logOut();
                    }
                });

                Bundle parameters = new Bundle();
                // Only these four fields are requested, and FacebookUserData is built from that
                // response.
                parameters.putString("fields", "id,name,email,age_range");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // Cancel and error end the Facebook flow silently, and the screen stays as it was.
            @Override
            public void onCancel() { }

            @Override
            public void onError(FacebookException exception) { }
        });
    }

    /**
     * Packs provider, flag, user data, token and picture URL into the dialog's arguments, because
     * a DialogFragment recreated by the system gets back only its arguments.
     */
    private void displayOAuthSignUpDialog(String provider, boolean showEmail, FacebookUserData userData, AccessToken accessToken, String profileImageUrl) {
        try {
            final Bundle args = new Bundle();
            args.putString(OAuthSignUpDialog.EXTRA_PROVIDER, provider);
            args.putBoolean(OAuthSignUpDialog.EXTRA_SHOW_EMAIL, showEmail);
            // A null user data or token is left out of the bundle, so the dialog reads it back as
            // null.
            if (userData != null) {
                args.putParcelable(OAuthSignUpDialog.EXTRA_FACEBOOK_USER_DATA, userData);
            }
            if (accessToken != null) {
                args.putParcelable(OAuthSignUpDialog.EXTRA_FACEBOOK_ACCESS_TOKEN, accessToken);
            }
            args.putString(OAuthSignUpDialog.EXTRA_PROFILE_URL, profileImageUrl);
            OAuthSignUpDialog oAuthSignUpDialog = new OAuthSignUpDialog();
            oAuthSignUpDialog.setArguments(args);
            oAuthSignUpDialog.show(getFragmentManager(), OAuthSignUpDialog.TAG);
        } catch(IllegalStateException e){
            Logger.logException(e);
        }
    }


    /**
     * A null user shows the generic sign-up error. Otherwise, analytics, AppsFlyer and the caches
     * are updated before navigation.
     */
    private void handleSignUpResponse(User user, String provider) {
        if (user != null) {
            AnalyticsTracker.sendEventWithUserProperties("SignUp Completed", "Account", null, user);
            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "SignUp Completed", null);
            CacheManager.setFromSignup(this, true);
            CrashlyticsUtil.sendUserIdentity(user);
            NewCacheManager.setUser(user);
            AnalyticsTracker.sendUserIdentity(this, user);
            CacheManager.setSendIdentity(this, false);
            // goToNextActivity also stores the user and sends identity before starting the tab
            // screen.
            goToNextActivity(user);
        } else {
            Utils.showMessageDialog(this, R.string.msg_sign_up_error);
        }
    }

    /**
     * Starts TabFragmentActivity; this activity is not finished here.
     */
    private void goToNextActivity(User user) {

        NewCacheManager.setUser(user);
        AnalyticsTracker.sendUserIdentity(this, user);
        CrashlyticsUtil.sendUserIdentity(user);
        Intent intent = new Intent(getApplicationContext(), TabFragmentActivity.class);
        startActivity(intent);
    }

    /**
     * Fades the view in while sliding it from half its width to the right back to rest, over 200
     * ms. For example, a width of 800 starts at translationX 400. Integer division drops the half
     * pixel of an odd width, so 801 also gives 400.
     */
    private void fadeRightIn(final View view) {
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                ObjectAnimator.ofFloat(view, "translationX", view.getWidth() / 2, 0)
        );
        animation.setDuration(200);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes visible only when the animation starts, with alpha forced to 0
                // so it never shows at full opacity before the first frame.
                view.setVisibility(View.VISIBLE);
                view.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animation.start();
    }

    /**
     * The leaving counterpart of fadeRightIn: fades out while sliding to minus half the width, so
     * a width of 800 ends at -400.
     */
    private void fadeLeftOut(final View view) {
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1, 0),
                ObjectAnimator.ofFloat(view, "translationX", 0, -view.getWidth() / 2)
        );
        animation.setDuration(200);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE keeps the view laid out, so its getWidth() is still
                // the real width when it is faded back in later.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animation.start();
    }

    /**
     * Like fadeLeftOut but slides to plus half the width; back uses it to move the email form off
     * to the right.
     */
    private void fadeRightOut(final View view) {
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1, 0),
                ObjectAnimator.ofFloat(view, "translationX", 0, view.getWidth() / 2)
        );
        animation.setDuration(200);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animation.start();
    }

    /**
     * Enters from minus half the width to 0; back uses it to return the default panel.
     */
    private void fadeLeftIn(final View view) {
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                ObjectAnimator.ofFloat(view, "translationX", -view.getWidth() / 2 , 0)
        );
        animation.setDuration(200);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
                view.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animation.start();
    }

    /**
     * Sends the OAuth sign-up through UserFetcher's observable. subscribeOn(io) puts the fetch,
     * and the subscription step itself, on an IO thread, and observeOn(main) delivers both
     * callbacks on the main thread.
     */
    @SuppressLint("RxLeakedSubscription")
    private void executeOAuthSignUpRequest(OAuthSignUpRequest request, final String provider, String profileImageUrl) {
        mUserFetcher.fetchSocialLoginUser(this, request)
                .doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // doOnSubscribe sits upstream of subscribeOn, so it runs on the IO thread. Posting
                // to the UI thread is needed to show the progress dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();
                    }
                });
            }
        })
                .compose(this.<User>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
            @Override
            public void call(User user) {
                dismissProgressDialog();
                // A non-null user carrying error messages is treated as a failure, and those
                // messages are shown instead of the generic text.
                if (user == null) {
                    Utils.showMessageDialog(SignUpActivity.this, R.string.msg_sign_up_error);
                } else if (user.getErrorMessages() != null) {
                    Utils.showMessageDialog(SignUpActivity.this, user.getErrorMessages());
                } else {
                    // The profile update is started without waiting for it; its result only
                    // refreshes the cached user.
                    executeUpdateUserProfileRequest(apps_flyer_id);
                    // The picture URL taken from the Facebook profile, possibly null, is cached
                    // only when the OAuth sign-up succeeds.
                    CacheManager.setSocialProfileImageUrl(SignUpActivity.this, profileImageUrl);
                    handleSignUpResponse(user, provider);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissProgressDialog();
                String message = getString(R.string.msg_sign_up_error);
                // Only HTTP 422 has its body parsed. Other status codes and non-HTTP errors show
                // the generic text.
                if (throwable instanceof HttpException) {
                    final HttpException httpException = (HttpException) throwable;
                    if (httpException.code() == 422) {
                        try {
                            // Any failure reading or parsing the body, including a null body or
                            // response, falls into the catch and keeps the generic message. An
                            // empty parsed message keeps it too.
                            String errorBody = httpException.response().errorBody().string();
                            final LoginErrorResponse errorResponse = GsonUtils.getGson().fromJson(errorBody, LoginErrorResponse.class);
                            String errorMessage = errorResponse.getErrorMessage();
                            if (!TextUtils.isEmpty(errorMessage)) {
                                message = errorMessage;
                            }
                        } catch (Exception e) {
                            // intentionally ignore
                        }
                    }
                }
                Utils.showMessageDialog(SignUpActivity.this, message);
            }
        });


    }

    private void executeSignUpRequest(String name, String email, String password, City city) {
        // The progress dialog is shown before the request is queued and is dismissed in both
        // listener callbacks.
        showProgressDialog();
        KFRetrofitRequest request = KFAPIManager.getUserSignupRequest(getApplicationContext(), name, email, password, city, null);
        // RoboSpice delivers these listener callbacks on the main thread, so they call the UI
        // directly.
        mSpiceManager.execute(request, new RequestListener<User>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                dismissProgressDialog();
                // Any failure shows the same generic message; unlike the OAuth path, no server
                // text is extracted here.
                Utils.showMessageDialog(SignUpActivity.this, R.string.msg_sign_up_error);
            }

            @Override
            public void onRequestSuccess(User user) {
                dismissProgressDialog();
                if (user == null) {
                    Utils.showMessageDialog(SignUpActivity.this, R.string.msg_sign_up_error);
                } else if (user.getErrorMessages() != null) {
                    Utils.showMessageDialog(SignUpActivity.this, user.getErrorMessages());
                } else {
                    executeUpdateUserProfileRequest(apps_flyer_id);
                    handleSignUpResponse(user, null);
                }
            }
        });
    }

    /**
     * Sends a profile update carrying only the AppsFlyer id, with null for the other six
     * arguments, keyed by the request's own cache key.
     */
    private void executeUpdateUserProfileRequest(String apps_flyer_id) {
        KFRetrofitRequest request = KFAPIManager.updateUserProfileRequest(this, null, null, null, null, null, null, apps_flyer_id);
        mSpiceManager.execute(request, request.createCacheKey(), -1L, new RequestListener<User>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // A failure is only logged; sign-up has already proceeded, so the user sees
                // nothing.
                Logger.error(TAG, spiceException.getMessage());
            }

            @Override
            public void onRequestSuccess(User user) {
                // A non-null result replaces the cached user.
                if(user != null) {
                    NewCacheManager.setUser(user);
                }
            }
        });
    }

    /**
     * Confirms a Facebook sign-up. It shows a name field only when Facebook gave no name and
     * requires the privacy box; it then dismisses itself and asks the host SignUpActivity to send
     * the OAuth sign-up with the stored access token.
     */
    public static final class OAuthSignUpDialog extends DialogFragment implements View.OnClickListener {
        public static final String TAG = SignUpActivity.class.getSimpleName() + "$" + OAuthSignUpDialog.class.getSimpleName();
        /**
         * These keys are shared with displayOAuthSignUpDialog, which writes the arguments that
         * setup reads back.
         */
        private static final String EXTRA_PREFIX = OAuthSignUpDialog.class.getName() + ".";
        public static final String EXTRA_PROVIDER = EXTRA_PREFIX + "EXTRA_PROVIDER";
        public static final String EXTRA_SHOW_EMAIL = EXTRA_PREFIX + "EXTRA_SHOW_EMAIL";
        public static final String EXTRA_FACEBOOK_USER_DATA = EXTRA_PREFIX + "EXTRA_FACEBOOK_USER_DATA";
        public static final String EXTRA_FACEBOOK_ACCESS_TOKEN = EXTRA_PREFIX + "EXTRA_FACEBOOK_ACCESS_TOKEN";
        public static final String EXTRA_PROFILE_URL = EXTRA_PREFIX + "EXTRA_PROFILE_URL";
        private String provider;
        private FacebookUserData mFacebookUserData;
        private AccessToken mFacebookAccessToken;
        private String mProfilePictureUrl;

        @BindView(R.id.kakao_sign_up_dialog_et_name)
        FloatingLabelEditText nameEditText;

        @BindView(R.id.kakao_sign_up_dialog_et_email)
        FloatingLabelEditText emailEditText;

        @BindView(R.id.kakao_sign_up_dialog_cb_privacy)
        CheckBox privacyCheckBox;

        @BindView(R.id.kakao_sign_up_dialog_btn_done)
        Button doneButton;

        /**
         * A weak reference, so the dialog does not keep a destroyed activity alive. It is set only
         * when the host is a SignUpActivity, and each use checks get() for null.
         */
        private WeakReference<SignUpActivity> mActivityReference;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // requestFeature must come before the window's content is set, which DialogFragment
            // does after onCreateView returns, so it is called here.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Asks for the keyboard to open when the dialog window gains focus.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            View view = inflater.inflate(R.layout.layout_kakao_sign_up_dialog, container);
            // Binding must come before setup, which uses the bound views.
            ButterKnife.bind(this, view);
            setup();
            return view;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            if (activity instanceof SignUpActivity) {
                mActivityReference = new WeakReference<>((SignUpActivity) activity);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            // getDialog() can be null, so the window is sized only when a dialog exists.
            if (dialog != null) {
                final DisplayMetrics screenDimension = Utils.getScreenDimension(getActivity());
                // The width is the screen width less the size_10 dimension on each side. For
                // example, a 1080 px screen with a 30 px dimension gives 1020 px; the height wraps
                // the content.
                final int dialogWidth = screenDimension.widthPixels - ((int) getResources().getDimension(R.dimen.size_10) * 2);
                dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        @Override
        public void onClick(View v) {
            SignUpActivity signUpActivity = mActivityReference.get();

            if (signUpActivity == null) {
                return;
            }
            // The name is required only while the field is shown, that is, when Facebook returned
            // no name.
            if(nameEditText.getVisibility() == View.VISIBLE && TextUtils.isEmpty(nameEditText.getInputWidgetText().toString().trim())) {
                nameEditText.getInputWidget().setError(getString(R.string.msg_name_validation_error));
                return;
            }

            if (privacyCheckBox.isChecked()) {
                // The dialog closes before the request is sent; the progress dialog and results
                // then appear on the activity.
                dismiss();
                // With no Facebook user data, nothing is sent and the dialog simply closes.
                if (mFacebookUserData != null) {
                    generateFacebookOAuth(mFacebookAccessToken);
                }
            } else {
                displayPrivacyDialog();
            }
        }

        private void setup() {
            doneButton.setOnClickListener(this);
            privacyCheckBox.setText(Html.fromHtml(getString(R.string.signing_up_agree)));
            privacyCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
            Bundle args = getArguments();
            // The provider defaults to an empty string when the argument is missing.
            provider = args.getString(EXTRA_PROVIDER, "");
            mFacebookUserData = args.getParcelable(EXTRA_FACEBOOK_USER_DATA);
            mFacebookAccessToken = args.getParcelable(EXTRA_FACEBOOK_ACCESS_TOKEN);
            mProfilePictureUrl = args.getString(EXTRA_PROFILE_URL);
            // The email field is hidden in every case; only the name field can show.
            emailEditText.setVisibility(View.GONE);
            // With no user data, the name field keeps the visibility set by the layout.
            if (mFacebookUserData != null) {
                if(TextUtils.isEmpty(mFacebookUserData.getName())) {
                    nameEditText.setVisibility(View.VISIBLE);
                } else {
                    nameEditText.setVisibility(View.GONE);
                }
            }
        }

        private void displayPrivacyDialog() {
            SignUpActivity activity = mActivityReference.get();
            if (activity == null) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setPositiveButton(R.string.msg_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setMessage(R.string.msg_dialog_agree_privacy);
            builder.show();
        }

        private void generateFacebookOAuth(AccessToken accessToken) {
            SignUpActivity signUpActivity = mActivityReference.get();
            // Returns early if the activity is gone or no user data was passed in.
            if ((signUpActivity == null) || (mFacebookUserData == null)) {
                return;
            }

            // The request carries the activity's city, the provider name and the access token
            // string.
            signUpActivity.executeOAuthSignUpRequest(new OAuthSignUpRequest(new OAuthSignUpRequest.OAuthUser(signUpActivity.city, FACEBOOK, accessToken.getToken())), FACEBOOK, mProfilePictureUrl);
        }
    }
}

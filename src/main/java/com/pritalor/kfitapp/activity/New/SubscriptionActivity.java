/*
 * Shows one "all_access" subscription plan, lets the user apply a promo code, and runs the
 * purchase. onCreate reads the plan and city extras and restores the promo code, then setup wires
 * the views and renders; when no plan was passed, the plan list is fetched and the first
 * all_access plan is used. The start button loads saved payment methods. A primary method leads to
 * a confirmation dialog and then subscription creation. Otherwise PaymentManager collects a new
 * method, whose result comes back through onActivityResult, is registered, and is then subscribed
 * with. mPromoCodeEntered is shared by every step and is saved across recreation.
 */
package com.pritalor.kfitapp.activity.New;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.appsflyer.AppsFlyerLib;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.AppConstants;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.fragment.dialog.PromoCodeDetailDialog;
import com.pritalor.kfitapp.model.ActivePromoCodeInfo;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.ClientToken;
import com.pritalor.kfitapp.model.PaymentMethod;
import com.pritalor.kfitapp.model.StatInfo;
import com.pritalor.kfitapp.model.SubscriptionPlan;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.network.SubscriptionPlanFetcher;
import com.pritalor.kfitapp.network.pojo.response.ApplyPromoCodeResponse;
import com.pritalor.kfitapp.network.pojo.response.CreateSubscriptionResponse;
import com.pritalor.kfitapp.network.pojo.response.StandardErrorResponse;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.PaymentManager;
import com.pritalor.kfitapp.util.UIUtil;
import com.pritalor.kfitapp.util.Utils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import retrofit.RetrofitError;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SubscriptionActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher {

    @Inject
    SubscriptionPlanFetcher mSubscriptionPlanFetcher;

    /**
     * Prefixing every key with the class name keeps these extras and state keys from clashing with
     * other keys in the same Intent or Bundle.
     */
    private static final String EXTRA_PREFIX = SubscriptionActivity.class.getName() + ".";

    public static final String EXTRA_SUBSCRIPTION_PLAN = EXTRA_PREFIX + "EXTRA_SUBSCRIPTION_PLAN";
    public static final String EXTRA_CITY = EXTRA_PREFIX + "EXTRA_CITY";
    /**
     * Result flag written onto the launching intent before finishing: true when the user backs
     * out, false after a successful subscription.
     */
    public static final String EXTRA_IS_BASIC = EXTRA_PREFIX + "EXTRA_IS_BASIC";

    /**
     * Bundle key under which mPromoCodeEntered is saved, so an applied code survives activity
     * recreation.
     */
    private static final String STATE_PROMO_CODE_ENTERED = EXTRA_PREFIX + "STATE_PROMO_CODE_ENTERED";

    @BindView(R.id.root)
    View root;

    @BindView(R.id.subscription_tv_payment_title_description)
    TextView titleDescriptionTextView;

    @BindView(R.id.subscription_tv_ton_of_studio_description)
    TextView studioDescriptionTextView;

    @BindView(R.id.subscription_tv_payment_description)
    TextView paymentDescriptionTextView;

    @BindView(R.id.subscription_btn_start)
    Button startButton;

    @BindView(R.id.have_promo_code_btn)
    Button havePromoCodeButton;

    @BindView(R.id.promo_code_ll)
    LinearLayout promoCodeLinearLayout;

    @BindView(R.id.subscription_tv_promo_code)
    TextView promoCodeTextView;

    @BindView(R.id.subscription_et_promo_code)
    EditText promoCodeInputEditText;

    @BindView(R.id.subscription_btn_apply)
    Button applyButton;

    /**
     * Optional. It supplies the outlet count and name for the studio text. It is required only
     * when no plan was passed in, because a null city with a null plan finishes the screen.
     */
    private City mCity;

    /**
     * Comes from the intent or is picked from the fetched list. setupSubscriptionInfoText renders
     * it only when plan_type is "all_access" and finishes otherwise.
     */
    private SubscriptionPlan mSubscriptionPlan;

    /**
     * Created in setup. onActivityResult and startUserPaymentProcess both dereference it, so it
     * must exist before either runs.
     */
    private PaymentManager mPaymentManager;

    /**
     * Promo code sent with subscription creation. It is set by a successful apply, overwritten by
     * a fetched plan's promo code, or restored from saved state. When empty, the promo label is
     * hidden.
     */
    private String mPromoCodeEntered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to happen before setup, because setup may reach
        // executeListSubscriptionPlanRequest, which uses mSubscriptionPlanFetcher.
        DataController.getInstance(this).getApplicationComponent().inject(this);

        Intent intent = getIntent();

        mCity = intent.getParcelableExtra(EXTRA_CITY);
        mSubscriptionPlan = intent.getParcelableExtra(EXTRA_SUBSCRIPTION_PLAN);

        // Restored before setup runs, so the updatePromoView call inside rendering already shows
        // the saved code.
        if (savedInstanceState != null) {
            mPromoCodeEntered = savedInstanceState.getString(STATE_PROMO_CODE_ENTERED);
        }

        Drawable backgroundDrawable = getResources().getDrawable(R.drawable.fp_purchase_confirmation_bg);
        getWindow().setBackgroundDrawable(backgroundDrawable);

        // Runs after the extras are read because it decides from mSubscriptionPlan and mCity
        // whether to render, fetch or finish.
        setup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.sendScreenView("Subscription info Screen");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null code is stored as null and restores as null, which keeps the promo label hidden.
        outState.putString(STATE_PROMO_CODE_ENTERED, mPromoCodeEntered);
    }

    @Override
    public void onBackPressed() {
        // The launching intent is reused as result data, so the caller gets its own extras back,
        // with EXTRA_IS_BASIC set to true.
        Intent intent = getIntent();
        intent.putExtra(EXTRA_IS_BASIC, true);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 98 is the only one handled, and any other result is ignored. A null result
        // or an error result leaves the user on this screen with nothing sent.
        switch (requestCode) {
            case 98:
                PaymentManager.PaymentResult result = mPaymentManager.processPaymentResultIntent(data, resultCode);
                if (result != null && !result.hasError()) {
                    // The nonce and method type are registered with the server first. Subscription
                    // creation then follows from executeAddPaymentMethodsRequest.
                    executeAddPaymentMethodsRequest(result.getNonce(), result.getPaymentMethod());
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.subscription_btn_start:
                // The analytics event and the payment-method lookup run only while the button is
                // enabled. avoidMultipleClicks is called in either case.
                if (startButton.isEnabled()) {
                    AnalyticsTracker.sendTrackingEvent(getApplicationContext(), getString(R.string.category_subs_popup),
                            getString(R.string.event_all_access_clicked));
                    executeGetPaymentMethodsRequest();
                }
                UIUtil.avoidMultipleClicks(startButton);
                break;
            case R.id.have_promo_code_btn:
                // Only reveals the promo input row; nothing is sent until Apply is tapped.
                promoCodeLinearLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.subscription_btn_apply:

                AnalyticsTracker.sendTrackingEvent(getApplicationContext(),
                        getString(R.string.category_subs_popup),
                        getString(R.string.event_promocode_clicked));

                // Trimmed the same way as in onTextChanged, so text made only of spaces never
                // enables Apply and never gets here as an empty code.
                String enteredPromoCode = promoCodeInputEditText.getText().toString().trim();
                executeApplyPromoCodeRequest(enteredPromoCode);
                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_subscription;
    }

    /**
     * Order matters here. Listeners and styling come first, then mPaymentManager is created, and
     * rendering comes last, because rendering can start requests that later need the manager.
     */
    private void setup() {
        promoCodeInputEditText.addTextChangedListener(this);

        havePromoCodeButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        startButton.setOnClickListener(this);


        Drawable promoCodeInputEditTextDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.medium_border);
        promoCodeInputEditTextDrawable = DrawableUtils.updateShapeDrawable(promoCodeInputEditTextDrawable, 0, 0, ContextCompat
                .getColor(getApplicationContext(), R.color.white));
        promoCodeInputEditText.setBackground(promoCodeInputEditTextDrawable);

        Drawable applyButtonDrawable = DrawableUtils.createColorSelector(true, ContextCompat
                        .getColor(getApplicationContext(), R.color.bean_red),
                ContextCompat.getColor(getApplicationContext(), R.color.light_gray_with_alpha_60));
        applyButton.setBackground(applyButtonDrawable);

        // Must be assigned before any payment step, since the payment callbacks read this field
        // rather than a local.
        mPaymentManager = PaymentManager.newInstance(1);

        setupSubscriptionInfoText();
    }

    /**
     * Four outcomes are possible. No plan and no city finishes. No plan with a city fetches the
     * list, and that callback calls back in here. A plan that is not all_access finishes. Anything
     * else renders.
     */
    private void setupSubscriptionInfoText() {
        if (mSubscriptionPlan == null) {
            if (mCity == null) {
                finish();
                return;
            }

            // The fetch callback re-enters this method once mSubscriptionPlan is set, so this
            // branch runs at most once per missing plan.
            executeListSubscriptionPlanRequest();
            return;
        }

        // The plan type is compared ignoring case, so "ALL_ACCESS" is accepted as well.
        if (!"all_access".equalsIgnoreCase(mSubscriptionPlan.getPlan_type())) {
            finish();
            return;
        }


        titleDescriptionTextView.setText(getString(R.string.text_get_all_access_description, mSubscriptionPlan.getMonthly_cap()));

        updatePaymentDescription(mSubscriptionPlan);

        // A null city gives an empty name and no stats. Both fall through to the default text
        // below.
        StatInfo stats = mCity == null ? null : mCity.getStats();
        String cityName = mCity == null ? "" : mCity.getName();

        if (stats != null) {
            // For example, a city with 120 outlets named "X" fills text_access_to with "120" and
            // "X".
            studioDescriptionTextView.setText(getString(R.string.text_access_to, String.valueOf(stats.getOutlets()), cityName));
        } else {
            // When stats are missing, the fixed count "300" is shown instead.
            studioDescriptionTextView.setText(getString(R.string.text_access_to, "300", cityName));
        }

        updatePromoView();

        // root becomes visible only here, at the end of a successful render, so finishing or
        // fetching paths never show a half-filled screen.
        root.setVisibility(View.VISIBLE);
    }

    private void updatePaymentDescription(SubscriptionPlan subscriptionPlan) {
        if (subscriptionPlan == null) {
            return;
        }

        // The HTML description is preferred. The plain one is used when the HTML field is null or
        // empty.
        String description = TextUtils.isEmpty(subscriptionPlan.getPayment_description_html()) ? subscriptionPlan.getPayment_description() : subscriptionPlan.getPayment_description_html();
        paymentDescriptionTextView.setText(Utils.getHtmlFormattedString(description));
    }


    private void updatePromoView() {
        if (TextUtils.isEmpty(mPromoCodeEntered)) {
            promoCodeTextView.setVisibility(View.GONE);
        } else {
            promoCodeTextView.setVisibility(View.VISIBLE);
            promoCodeTextView.setText(getString(R.string.msg_promo_code_title, mPromoCodeEntered));
        }
    }

    /**
     * Used when the user has no primary payment method. If the manager needs no client token, the
     * payment flow starts at once with a null token. Otherwise a token is fetched first, and the
     * flow starts only when the token response carries no error text.
     */
    private void startUserPaymentProcess(final SubscriptionPlan subscriptionPlan, final String promoCodeEntered) {
        //check if client token is required
        final boolean requireClientToken = mPaymentManager.requireClientToken();
        if (!requireClientToken) {
            mPaymentManager.startPaymentFlow(this, subscriptionPlan, promoCodeEntered, null);
            return;
        }

        // The progress dialog is shown only around the token request. The direct path above
        // launches without it.
        showProgressDialog();

        KFRetrofitRequest<ClientToken, ?> request = KFAPIManager.getObtainClientTokenRequest(getApplicationContext());
        mSpiceManager.execute(request, new RequestListener<ClientToken>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                dismissProgressDialog();
                Utils.showMessageDialog(SubscriptionActivity.this, R.string.msg_something_wrong);
            }

            @Override
            public void onRequestSuccess(ClientToken clientToken) {
                dismissProgressDialog();
                // An empty error field means the token is usable. Any error text is shown to the
                // user, and the flow is not started.
                if (TextUtils.isEmpty(clientToken.getError())) {
                    mPaymentManager.startPaymentFlow(SubscriptionActivity.this, subscriptionPlan, promoCodeEntered, clientToken.getToken());
                } else {
                    String msg = getString(R.string.msg_something_wrong_details, clientToken.getError());
                    Utils.showMessageDialog(SubscriptionActivity.this, msg);
                }
            }
        });
    }

    /**
     * The user refresh result is ignored. Success and failure both finish, so a failed refresh
     * never blocks completion.
     */
    private void showOnBraintreePaymentSuccessView() {
        DataController.getInstance(this).getUser(new RequestListener<User>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                finishAfterPaymentSuccess();
            }

            @Override
            public void onRequestSuccess(User user) {
                finishAfterPaymentSuccess();
            }
        });
    }

    /**
     * Tells listeners in the app that the subscription was upgraded, shows a toast, and returns
     * EXTRA_IS_BASIC false on the launching intent.
     */
    private void finishAfterPaymentSuccess() {
        Intent userUpgradedIntent = new Intent(AppConstants.INTENT_USER_SUBSCRIPTION_UPGRADED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(userUpgradedIntent);

        Toast.makeText(getApplicationContext(), R.string.msg_payment_successful, Toast.LENGTH_SHORT).show();

        Intent intent = getIntent();
        intent.putExtra(EXTRA_IS_BASIC, false);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The plans are fetched on the io scheduler and delivered on the main thread. bindToLifecycle
     * stops delivery once the activity's lifecycle ends the subscription.
     */
    @SuppressLint("RxLeakedSubscription")
    private void executeListSubscriptionPlanRequest() {
        mSubscriptionPlanFetcher.fetchSubscriptionPlan()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe sits above subscribeOn, so this callback runs on the io
                        // thread. The progress dialog therefore has to be posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog();
                            }
                        });

                    }
                })
                .compose(this.<List<SubscriptionPlan>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SubscriptionPlan>>() {
                    @Override
                    public void call(List<SubscriptionPlan> subscriptionPlanList) {
                        dismissProgressDialog();
                        // Takes the first plan whose type is all_access, ignoring case. Its promo
                        // code replaces mPromoCodeEntered, even when that promo code is null.
                        if (subscriptionPlanList != null && !subscriptionPlanList.isEmpty()) {
                            for (SubscriptionPlan subscriptionPlan : subscriptionPlanList) {
                                if ("all_access".equalsIgnoreCase(subscriptionPlan.getPlan_type())) {
                                    mSubscriptionPlan = subscriptionPlan;
                                    mPromoCodeEntered = subscriptionPlan.getPromo_code();
                                    break;
                                }
                            }
                        }

                        // setupSubscriptionInfoText now sees a plan and renders instead of
                        // fetching again. After a promo apply the field is already set, so a list
                        // without an all_access plan keeps the earlier plan rather than finishing.
                        if (mSubscriptionPlan != null) {
                            setupSubscriptionInfoText();
                        } else {
                            finish();
                        }

                        // Refreshes the promo label from the code just taken from the plan. This
                        // also happens when finish was called.
                        updatePromoView();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        // Any fetch error leaves no plan to show, so the screen reports it and
                        // closes.
                        Toast.makeText(SubscriptionActivity.this, R.string.msg_error_api_call, Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
    }

    /**
     * Sends the typed code to the server. It succeeds only if the response lists that same code.
     * On success the plan list is fetched again, so the shown plan reflects the code.
     */
    private void executeApplyPromoCodeRequest(final String promoCode) {
        showProgressDialog();

        KFRetrofitRequest<ApplyPromoCodeResponse, ?> request = KFAPIManager.getApplyPromoCodeRequest(getApplicationContext(), promoCode, true);
        mSpiceManager.execute(request, new RequestListener<ApplyPromoCodeResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                dismissProgressDialog();
                // Retrofit errors show the server's message, then its error field, then the
                // generic text. Any other cause shows the generic text.
                if (spiceException.getCause() instanceof RetrofitError) {
                    StandardErrorResponse errorResponse = KFAPIManager.processRetrofitError((RetrofitError) spiceException.getCause());
                    String errorMessage = getString(R.string.promo_code_apply_failed_text);
                    if (errorResponse != null) {
                        if (!TextUtils.isEmpty(errorResponse.message)) {
                            errorMessage = errorResponse.message;
                        } else if (!TextUtils.isEmpty(errorResponse.error)) {
                            errorMessage = errorResponse.error;
                        }
                    }
                    Utils.showMessageDialog(SubscriptionActivity.this, errorMessage);
                    return;
                }

                Utils.showMessageDialog(SubscriptionActivity.this, R.string.promo_code_apply_failed_text);
            }

            @Override
            public void onRequestSuccess(ApplyPromoCodeResponse applyPromoCodeResponse) {
                dismissProgressDialog();
                // Success needs status 200 and a promo_codes entry equal to the typed code
                // ignoring case; for example, typing "fit10" matches "FIT10".
                if (applyPromoCodeResponse.getStatus() == 200 &&
                        applyPromoCodeResponse.getPromo_codes() != null) {
                    for (ActivePromoCodeInfo promoCodeInfo : applyPromoCodeResponse.getPromo_codes()) {
                        if (StringUtils.equalsIgnoreCase(promoCode, promoCodeInfo.getCode())) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            PromoCodeDetailDialog promoCodeDetailDialog = PromoCodeDetailDialog.newInstance(promoCodeInfo, false);
                            // show can throw IllegalStateException once state has been saved.
                            // Catching it lets the code, broadcast and refetch below still run.
                            try {
                                promoCodeDetailDialog.show(fragmentManager, PromoCodeDetailDialog.TAG);
                            } catch (IllegalStateException e) {
                            }
                            promoCodeInputEditText.getText().clear();
                            // This typed code may be replaced again when the refetch below copies
                            // the plan's promo code into this field.
                            mPromoCodeEntered = promoCode;

                            Intent intent = new Intent(AppConstants.INTENT_ACTION_PROMO_APPLIED);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),
                                    "Promo Code Applied", null);
                            executeListSubscriptionPlanRequest();
                            return;
                        }
                    }
                }

                // Reached for a non-200 status, a null list, or no matching code. Each shows the
                // server's reason.
                Utils.showMessageDialog(SubscriptionActivity.this, applyPromoCodeResponse.getReason());
            }
        });
    }

    /**
     * Entry point of the purchase. A primary saved method goes to the confirmation dialog.
     * Otherwise the user is sent to add one.
     */
    private void executeGetPaymentMethodsRequest() {
        showProgressDialog();
        KFRetrofitRequest<PaymentMethod[], ?> request = KFAPIManager.getPaymentMethodsRequest(getApplicationContext());
        mSpiceManager.execute(request, new RequestListener<PaymentMethod[]>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                dismissProgressDialog();
                Utils.showMessageDialog(SubscriptionActivity.this, R.string.msg_payment_failure);
            }

            @Override
            public void onRequestSuccess(PaymentMethod[] paymentMethods) {
                dismissProgressDialog();
                PaymentMethod paymentMethod = getPrimaryPaymentMethod(paymentMethods);
                if (paymentMethod != null) {
                    showConfirmPaymentMethodDialog(mSubscriptionPlan, paymentMethod, mPromoCodeEntered);
                } else {
                    //let user add payment method here
                    startUserPaymentProcess(mSubscriptionPlan, mPromoCodeEntered);
                }
            }
        });
    }

    /**
     * Creation counts as successful only with a non-null response, a non-null subscription and an
     * empty error. Success logs analytics and then refreshes the user before finishing.
     */
    private void executeSubscriptionRequest(final SubscriptionPlan subscriptionPlan, final PaymentMethod paymentMethod,
                                            final String promoCode) {
        showProgressDialog();
        KFRetrofitRequest<CreateSubscriptionResponse, ?> request = KFAPIManager.getCreateSubscriptionRequest(this, subscriptionPlan, paymentMethod, promoCode);
        mSpiceManager.execute(request, new RequestListener<CreateSubscriptionResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                dismissProgressDialog();
                Utils.showMessageDialog(SubscriptionActivity.this, R.string.msg_payment_failure);
            }

            @Override
            public void onRequestSuccess(CreateSubscriptionResponse response) {
                dismissProgressDialog();
                if (response != null && response.getSubscription() != null) {
                    response.getSubscription();
                    if (TextUtils.isEmpty(response.getError())) {

                        //send fitness pass completed event
                        AnalyticsTracker.sendEventWithUserProperties("Fitness Pass Completed", "Account", null, NewCacheManager.getUser());

                        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),
                                "Fitness Pass Completed", null);
                        showOnBraintreePaymentSuccessView();
                    } else {
                        dismissProgressDialog();
                        // Error text from the server is put into the failure message, and the user
                        // stays on the screen to retry.
                        Utils.showMessageDialog(SubscriptionActivity.this, getString(R.string.msg_payment_failure_with_details, response.getError()));
                    }
                } else {
                    Utils.showMessageDialog(SubscriptionActivity.this, R.string.msg_payment_failure);
                }
            }
        });
    }

    /**
     * Registers the method returned by the payment UI. The server's updated list is searched for a
     * primary method, which is then subscribed with immediately, without the confirmation dialog.
     */
    private void executeAddPaymentMethodsRequest(String nonce, String paymentMethod) {
        showProgressDialog();
        KFRetrofitRequest<PaymentMethod[], ?> request = mPaymentManager.addPaymentMethodRequest(this, nonce, paymentMethod);
        mSpiceManager.execute(request, new RequestListener<PaymentMethod[]>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), R.string.add_payment_failed_msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(PaymentMethod[] paymentMethods) {
                dismissProgressDialog();
                PaymentMethod primaryPaymentMethod = getPrimaryPaymentMethod(paymentMethods);
                if (primaryPaymentMethod != null) {
                    executeSubscriptionRequest(mSubscriptionPlan, primaryPaymentMethod, mPromoCodeEntered);
                } else {
                    Utils.showMessageDialog(SubscriptionActivity.this, R.string.msg_payment_failure);
                }
            }
        });
    }

    /**
     * Only the positive button creates the subscription. Cancel simply closes, so nothing is
     * charged.
     */
    private void showConfirmPaymentMethodDialog(final SubscriptionPlan subscriptionPlan,
                                                final PaymentMethod paymentMethod,
                                                final String promoCode) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(R.layout.layout_confirm_payment_method, false);
        builder.positiveText(R.string.confirm)
                .negativeText(android.R.string.cancel);

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                executeSubscriptionRequest(subscriptionPlan, paymentMethod, promoCode);
            }
        });
        MaterialDialog dialog = builder.build();

        View customView = dialog.getCustomView();

        // A null custom view still shows a dialog with only the buttons, and confirming works the
        // same.
        if (customView != null) {
            TextView titleTextView = (TextView) customView.findViewById(R.id.confirm_payment_tv_title);
            TextView descriptionTextView = (TextView) customView.findViewById(R.id.confirm_payment_tv_description);
            TextView creditCardNoTextView = (TextView) customView.findViewById(R.id.confirm_payment_tv_credit_card_no);
            SimpleDraweeView logoImageView = (SimpleDraweeView) customView.findViewById(R.id.confirm_payment_iv_credit_card_logo);

            String logo = paymentMethod.getLogo();
            if (!TextUtils.isEmpty(logo)) {
                logoImageView.setImageURI(Uri.parse(logo));
            }

            // The kind "paypal" shows its identifier as it is. Every other kind is formatted
            // through msg_credit_card_last_4.
            if ("paypal".equals(paymentMethod.getKind())) {
                creditCardNoTextView.setText(paymentMethod.getIdentifier());
            } else {
                creditCardNoTextView.setText(getString(R.string.msg_credit_card_last_4, paymentMethod.getIdentifier()));
            }

            titleTextView.setText(subscriptionPlan.getName());

            String description = TextUtils.isEmpty(subscriptionPlan.getPayment_description_html()) ? subscriptionPlan
                    .getPayment_description() : subscriptionPlan
                    .getPayment_description_html();
            // An empty description leaves the layout's own text in place.
            if (!TextUtils.isEmpty(description)) {
                descriptionTextView.setText(Utils.getHtmlFormattedString(description));
            }
        }

        dialog.show();
    }

    /**
     * Returns the first method flagged primary. A null array, an empty array or no primary entry
     * gives null, which callers treat as having no usable method.
     */
    private PaymentMethod getPrimaryPaymentMethod(PaymentMethod[] paymentMethods) {
        if (paymentMethods == null) {
            return null;
        }

        for (PaymentMethod paymentMethod : paymentMethods) {
            if (paymentMethod.isPrimary()) {
                return paymentMethod;
            }
        }

        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Apply is enabled only while the trimmed input is non-empty. This gate is what stops empty
     * codes from being sent.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String enteredPromoCode = promoCodeInputEditText.getText().toString().trim();
        applyButton.setEnabled(!TextUtils.isEmpty(enteredPromoCode));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

/*
 * Shows one bookable session or an existing reservation, fetches whatever is missing from the
 * network, and lets the user reserve, upgrade, share or favourite the venue. When no reservation
 * is passed in, startup chains three loads: schedule detail, then the user's current reservations,
 * then subscription plans. checkIsReserved then chooses between setupScheduleContent and
 * setupReservationContent. Both of those rebuild the content fragments from a Bundle and reveal
 * the content after a short delay. Results from the confirm and subscription screens come back
 * through onActivityResult and redraw the screen. The fields mScheduleInfo, mReservationInfo,
 * mCompany and mIsUpComing hold the current view and survive rotation through onSaveInstanceState.
 */
package com.pritalor.kfitapp.activity.New;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.TransactionConstants;
import com.pritalor.kfitapp.analytics.analytics_builders.ActivityDetailScreenAnalyticsBuilder;
import com.pritalor.kfitapp.fragment.FilterFragment;
import com.pritalor.kfitapp.fragment.dialog.ExtraPurchaseDialog;
import com.pritalor.kfitapp.fragment.dialog.PhoneNumberDialog;
import com.pritalor.kfitapp.fragment.schedule_reservation.ScheduleReservationCompanyFragment;
import com.pritalor.kfitapp.fragment.schedule_reservation.ScheduleReservationDateTimeFragment;
import com.pritalor.kfitapp.fragment.schedule_reservation.ScheduleReservationDetailFragment;
import com.pritalor.kfitapp.fragment.schedule_reservation.ScheduleReservationReviewFragment;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.Company;
import com.pritalor.kfitapp.model.Coordinates;
import com.pritalor.kfitapp.model.Favourite;
import com.pritalor.kfitapp.model.Pricing;
import com.pritalor.kfitapp.model.Profile;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ReservationListing;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.model.SubscriptionPlan;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.network.SubscriptionPlanFetcher;
import com.pritalor.kfitapp.network.pojo.response.StandardErrorResponse;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.CustomHtmlTagHandler;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.LocationUtil;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UIUtil;
import com.pritalor.kfitapp.util.UnifiedLocationProvider;
import com.pritalor.kfitapp.util.Utils;
import com.pritalor.kfitapp.util.gson.GsonUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Activity to display a schedule or a reservation, allowing the schedule to be reserved.
 */
public class ScheduleReservationActivity extends ProgressEnabledActivity implements
        View.OnClickListener,
        ObservableScrollViewCallbacks,
        PhoneNumberDialog.IPhoneNumberDialogListener, ExtraPurchaseDialog.IExtraPurchaseDialogListener {

    // Tags used in fragment transactions (such as finding fragments in the FragmentManager)
    private static final String FRAGMENT_DIALOG_PHONE = "fragment_dialog_phone";

    // Extras / State constants
    private static final String EXTRA_PREFIX = ScheduleReservationActivity.class.getName() + '.';
    /**
     * The schedule and reservation extras are read from the Intent only on a fresh start. The same
     * keys are reused as Bundle keys for the content fragments in setupScheduleContent and
     * setupReservationContent, so renaming them changes what those fragments receive.
     * EXTRA_RESERVATION_INFO is also read in onActivityResult, where the result carries the
     * reservation as a JSON string rather than a Parcelable.
     */
    public static final String EXTRA_SCHEDULE_INFO = EXTRA_PREFIX + "EXTRA_SCHEDULE_INFO";
    public static final String EXTRA_RESERVATION_INFO = EXTRA_PREFIX + "EXTRA_RESERVATION_INFO";
    public static final String EXTRA_CITY_NAME = EXTRA_PREFIX + "EXTRA_CITY_NAME";
    /**
     * The V3 schedule id is re-read from the Intent on every create, rotation included. It is the
     * only id passed to executeScheduleInfoRequest.
     */
    public static final String EXTRA_SCHEDULE_V3_ID = EXTRA_PREFIX + "EXTRA_SCHEDULE_V3_ID";
    public static final String EXTRA_UPCOMING = EXTRA_PREFIX + "EXTRA_UPCOMING";
    public static final String EXTRA_SCHEDULE_VIEW_TYPE = EXTRA_PREFIX + "EXTRA_SCHEDULE_VIEW_TYPE";
    public static final String EXTRA_USER = EXTRA_PREFIX + "EXTRA_USER";
    /**
     * Read from the extras of the result with request code 90. A non-empty value is shown in a
     * dialog that cannot be cancelled.
     */
    public static final String EXTRA_PROMPT_MESSAGE = EXTRA_PREFIX + "EXTRA_PROMPT_MESSAGE";
    public static final String EXTRA_PARENT_CATEGORY_NAME = EXTRA_PREFIX + "EXTRA_PARENT_CATEGORY";
    public static final String EXTRA_COMPANY = EXTRA_PREFIX + "EXTRA_COMPANY";
    /**
     * The state keys are written only in onSaveInstanceState and read back only in onCreate when
     * savedInstanceState is non-null. On that restore path these four values come from the Bundle,
     * not the Intent.
     */
    private static final String STATE_SCHEDULE_INFO = EXTRA_PREFIX + "STATE_SCHEDULE_INFO";
    private static final String STATE_RESERVATION_INFO = EXTRA_PREFIX + "STATE_RESERVATION_INFO";
    private static final String STATE_COMPANY = EXTRA_PREFIX + "STATE_COMPANY";
    private static final String STATE_IS_UPCOMING = EXTRA_PREFIX + "STATE_IS_UPCOMING";

    /**
     * Injected at the start of onCreate, before setup() runs. This guarantees it is set by the
     * time executeListSubscriptionPlanRequest uses it.
     */
    @Inject
    SubscriptionPlanFetcher mSubscriptionPlanFetcher;

    // Members
    private User mUser;
    /**
     * Loaded from the cache in setup. It is the fallback source of coordinates in setupCoordinate
     * and is passed to the schedule detail request.
     */
    private City mCity;
    /**
     * Null when the screen opens with only a reservation. onRetry uses its nullness to decide
     * which request to repeat.
     */
    private ScheduleInfo mScheduleInfo;
    /**
     * When non-null, the screen uses the reservation layout. checkIsReserved sets it when an
     * active matching reservation exists, and request code 91 clears it when a schedule is loaded.
     */
    private ReservationInfo mReservationInfo;
    /**
     * Taken from the schedule, or from the reservation's class session. A favourite id of 1 or
     * more marks it as a favourite. The add-favourite response replaces it. setupScheduleContent
     * and setupReservationContent dereference it without a null check.
     */
    private Company mCompany;
    /**
     * Forwarded to the reservation fragments as EXTRA_UPCOMING. It is set true after a new
     * reservation is confirmed and false in the reservation branch of request code 91.
     */
    private boolean mIsUpComing;
    private String mScheduleV3Id;
    /**
     * Both coordinates stay at 0.0 when there is no device location and no parsable city
     * coordinates. They are passed unchanged to the schedule detail request.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Used only for the reserve-now analytics event.
     */
    private String mParentCategoryName;
    // Enabled state is used to block favourite actions while a favourite request is running
    private View mDummyView;
    /**
     * Computed by TransactionConstants.getScheduleViewType. It chooses which price, upgrade and
     * all-access views setupScheduleContent shows. It also decides which bottom bar
     * onScrollChanged toggles: value 2 uses the all-access bar, anything else the reserve bar. It
     * is forwarded to the fragments and to the confirm screen.
     */
    private int mScheduleViewType;
    /**
     * Both flags are reset to false on every setupScheduleContent call. They are set only for view
     * types 5 and 6 once the monthly cap is used up. onClick checks isBlockReserve first, so it
     * takes precedence over the confirmation dialog.
     */
    private boolean isBlockReserve;
    private boolean isShowConfirmationDialog;
    /**
     * Its only effect is to add an invalid-link Snackbar when either load request fails.
     */
    private boolean mIsFromDeepLinking;

    @BindView(R.id.schedule_reservation_sv_content)
    ObservableScrollView contentScrollView;
    @BindView(R.id.schedule_reservation_ll_content)
    LinearLayout contentLinearLayout;
    /**
     * For view type 2, onScrollChanged shows this bar only while upgradeLinearLayout is scrolled
     * out of sight.
     */
    @BindView(R.id.schedule_reservation_ll_all_access)
    LinearLayout allAccessLinearLayout;
    @BindView(R.id.schedule_reservation_ll_upgrade)
    LinearLayout upgradeLinearLayout;
    @BindView(R.id.schedule_reservation_ll_all_access_reserve)
    LinearLayout allAccessReserveLinearLayout;
    @BindView(R.id.schedule_reservation_ll_kfit_go)
    LinearLayout kfitGoLinearLayout;
    /**
     * The floating reserve bar. For view types other than 2, onScrollChanged shows it only while
     * kfitGoLinearLayout is out of sight.
     */
    @BindView(R.id.schedule_reservation_ll_reserve)
    LinearLayout reserveActivityLinearLayout;
    @BindView(R.id.schedule_reservation_ll_price)
    LinearLayout priceLinearLayout;
    @BindView(R.id.schedule_reservation_ll_price_2)
    LinearLayout priceLinearLayout2;
    @BindView(R.id.schedule_reservation_tv_upgrade_now)
    TextView upgradeNowTextView;
    @BindView(R.id.schedule_reservation_tv_upgrade)
    TextView upgradeTextView;
    @BindView(R.id.schedule_reservation_tv_all_access)
    TextView allAccessTextView;
    @BindView(R.id.schedule_reservation_tv_upgrade_description)
    TextView upgradeDescriptionTextView;
    @BindView(R.id.schedule_reservation_tv_upgrade_price)
    TextView upgradePriceTextView;
    @BindView(R.id.schedule_reservation_tv_reserve_activity)
    TextView reserveActivityTextView;
    @BindView(R.id.schedule_reservation_tv_reserve_activity_2)
    TextView reserveNowTextView;
    @BindView(R.id.schedule_reservation_tv_original)
    TextView originalTextView;
    @BindView(R.id.schedule_reservation_tv_original_2)
    TextView originalTextView2;
    @BindView(R.id.schedule_reservation_tv_original_3)
    TextView originalTextView3;
    @BindView(R.id.schedule_reservation_tv_save)
    TextView saveTextView;
    @BindView(R.id.schedule_reservation_tv_save_2)
    TextView saveTextView2;
    @BindView(R.id.schedule_reservation_tv_discounted)
    TextView discountedTextView;
    @BindView(R.id.schedule_reservation_tv_discounted_2)
    TextView discountedTextView2;
    @BindView(R.id.schedule_reservation_tv_kfit_go_date)
    TextView dateTextView;
    @BindView(R.id.schedule_reservation_tv_kfit_go_time)
    TextView timeTextView;
    @BindView(R.id.schedule_reservation_tv_sessions_per_month)
    TextView sessionsPerMonthTextView;
    @BindView(R.id.schedule_reservation_tv_slot_left)
    TextView slotLeftTextView;
    @BindView(R.id.schedule_reservation_rl_content)
    RelativeLayout contentRelativeLayout;
    /**
     * Set at the end of a successful request code 90 and consumed once in onPostResume. The
     * missing-profile dialog therefore waits until the activity has resumed instead of appearing
     * while the result is being delivered.
     */
    private boolean afterOnActivityForResult = false;

    /**
     * Initialize UI and data
     */
    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        // Injection must happen before setup(), because the subscription plan request chained from
        // setup uses the injected fetcher.
        DataController.getInstance(this).getApplicationComponent().inject(this);
        Intent startingIntent = getIntent();
        // On a fresh start the company comes from the schedule if one was passed, otherwise from
        // the reservation's class session. If neither extra is present, mCompany stays null until
        // the schedule request succeeds.
        if (savedInstanceState == null) {

            // Retrieve schedule information to be displayed in UI
            mScheduleInfo = startingIntent.getParcelableExtra(EXTRA_SCHEDULE_INFO);
            mReservationInfo = startingIntent.getParcelableExtra(EXTRA_RESERVATION_INFO);
            mIsUpComing = startingIntent.getBooleanExtra(EXTRA_UPCOMING, false);
            if (mScheduleInfo != null) {
                mCompany = mScheduleInfo.getCompany();
            } else if (mReservationInfo != null) {
                mCompany = mReservationInfo.getClass_session().getCompany();
            }

        } else {

            // On restore, the four saved values replace whatever the Intent carries. Any of them
            // may come back null if it was null when saved.
            mScheduleInfo = savedInstanceState.getParcelable(STATE_SCHEDULE_INFO);
            mReservationInfo = savedInstanceState.getParcelable(STATE_RESERVATION_INFO);
            mIsUpComing = savedInstanceState.getBoolean(STATE_IS_UPCOMING);
            mCompany = savedInstanceState.getParcelable(STATE_COMPANY);

        }

        // These three values are never saved, so they are always taken from the original Intent.
        mScheduleV3Id = startingIntent.getStringExtra(EXTRA_SCHEDULE_V3_ID);
        mParentCategoryName = startingIntent.getStringExtra(EXTRA_PARENT_CATEGORY_NAME);
        mIsFromDeepLinking = startingIntent.getBooleanExtra(DeepLinkingActivity.EXTRA_IS_DEEP_LINKING, false);

        // Basic Toolbar configurations
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar starts fully transparent (alpha 0 over the primary colour), and
        // onScrollChanged fades it in as the content scrolls.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.color_primary)));

        // setup must run after the fields above are filled, because it chooses between the
        // reservation and schedule paths based on mReservationInfo.
        setup();
    }

    /**
     * Called after activity resumes from being paused.
     */
    @Override
    protected void onResume() {

        super.onResume();
        AnalyticsTracker.sendScreenView("Schedule Reservation Screen");

    }

    /**
     * Called after the activity has been resumed; handles the return from a confirmed reservation.
     */
    @Override
    protected void onPostResume() {

        super.onPostResume();
        // The flag is cleared before the check, so the profile prompt fires at most once per
        // confirmed reservation.
        if (afterOnActivityForResult) {
            afterOnActivityForResult = false;

            // If the profile is missing name or phone number, pop up the phone number dialog
            Profile userProfile = NewCacheManager.getUser().getProfile();
            // Any one of first name, last name or phone being null triggers the dialog. A null
            // profile skips the prompt altogether.
            if (userProfile != null && (userProfile.getFirst_name() == null ||
                    userProfile.getLast_name() == null || userProfile.getPhone() == null)) {
                showPhoneNumberDialog();
            }

        }
    }

    /**
     * STORE NECESSARY INFORMATION TO HANDLE ROTATION
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);

        // Drop the saved support fragments so they are not restored; fragments are rebuilt in refreshFragment()
        savedInstanceState.remove("android:support:fragments");

        // Each of these may be null, for example mScheduleInfo when only a reservation was opened.
        // The restore path in onCreate then reads null back.
        savedInstanceState.putParcelable(STATE_SCHEDULE_INFO, mScheduleInfo);
        savedInstanceState.putParcelable(STATE_RESERVATION_INFO, mReservationInfo);
        savedInstanceState.putBoolean(STATE_IS_UPCOMING, mIsUpComing);
        savedInstanceState.putParcelable(STATE_COMPANY, mCompany);

    }

    /**
     * Inflates the schedule partner profile menu and sets the favourite icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.schedule_partner_profile, menu);

        MenuItem favouriteMenuItem = menu.findItem(R.id.menu_schedule_partner_profile_favorite);

        // Shows the selected icon if the company is already a favourite
        if (mCompany != null && mCompany.getFavorite_id() >= 1) {
            // The icon follows the same rule as the favourite toggle: for example, favourite id 3
            // shows the selected icon and id 0 shows the default one.
            favouriteMenuItem.setIcon(R.drawable.ic_action_favorite_selected);
        } else {
            favouriteMenuItem.setIcon(R.drawable.ic_action_favorite_default);
        }


        return true;
    }

    /**
     * Called when User clicks on an item in the action menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_schedule_partner_profile_favorite:
                // The add and delete requests disable mDummyView and re-enable it in both their
                // success and failure callbacks, so any tap in between is ignored.
                if(mDummyView.isEnabled() == false){
                    break;
                }
                // The favourite id decides the direction: 1 or more deletes the favourite,
                // anything lower adds it. For example, id 42 deletes and id 0 adds.
                if (mCompany != null && mCompany.getFavorite_id() >= 1) {
                    executeDeleteFavoriteRequest();
                } else {
                    executeAddFavoriteRequest();
                }

                break;
            case R.id.menu_schedule_partner_profile_share:

                String stringToShare = null;

                // The shared text is the share copy, a newline, then the share URL. It comes from
                // the loaded schedule, or from the reservation's class session when only a
                // reservation is present.
                if (mScheduleInfo != null) {
                    stringToShare = mScheduleInfo.getShare().getCopy() + "\n" + mScheduleInfo.getShare().getUrl();
                } else {
                    ScheduleInfo scheduleInfo = mReservationInfo.getClass_session();
                    stringToShare = scheduleInfo.getShare().getCopy() + "\n" + scheduleInfo.getShare().getUrl();
                }

                Utils.openShareIntent(this, stringToShare);
                break;
        }
        // Every item, handled or not, is still passed to the superclass.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Activity results from the confirm reservation, cancel reservation and subscription screens
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 90 and 93 match the launches in onClick and onReserveNow. Each case acts
        // only on RESULT_OK, and code 93 also needs non-null data.
        switch (requestCode) {
            case 90:
                // request clicked from reserve now button
                if (resultCode == RESULT_OK) {
                    // The confirm screen returns the new reservation as a JSON string, which is
                    // parsed with Gson. The screen then switches to the reservation layout and
                    // marks it upcoming.
                    Bundle extras = data.getExtras();
                    String rawReservationJson = extras.getString(EXTRA_RESERVATION_INFO);
                    mReservationInfo = GsonUtils.getGson().fromJson(rawReservationJson, ReservationInfo.class);
                    if (mReservationInfo != null) {
                        mCompany = mReservationInfo.getClass_session().getCompany();
                    }
                    mIsUpComing = true;
                    setupReservationContent();

                    // We need to scroll the content scroll view to the top
                    contentScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            contentScrollView.fullScroll(View.FOCUS_UP);
                        }
                    }, 500);

                    String prompt = extras.getString(EXTRA_PROMPT_MESSAGE, null);

                    if (!TextUtils.isEmpty(prompt)) {
                        showAfterConfirmationPrompt(prompt);
                    }
                    // Picked up by onPostResume, which runs after this result has been delivered.
                    afterOnActivityForResult = true;
                }
                break;
            case 91:
                if (resultCode == RESULT_OK) {
                    // If a schedule is loaded, the reservation is dropped and the schedule layout
                    // is redrawn. Otherwise the reservation in the result is parsed and shown,
                    // marked not upcoming.
                    if (mScheduleInfo != null) {
                        mReservationInfo = null;
                        mIsUpComing = true;
                        setupScheduleContent();
                    } else {
                        Bundle extras = data.getExtras();
                        String rawReservationJson = extras.getString(EXTRA_RESERVATION_INFO);
                        mReservationInfo = GsonUtils.getGson().fromJson(rawReservationJson, ReservationInfo.class);
                        if (mReservationInfo != null) {
                            mCompany = mReservationInfo.getClass_session().getCompany();
                        }

                        mIsUpComing = false;
                        setupReservationContent();
                    }
                }
                break;
            case 93:

                // if all access subscribe successfully, then handle reservation.
                if(resultCode == RESULT_OK && data != null){
                    // The subscription result must contain EXTRA_IS_BASIC set to false. For
                    // example, false continues, while true or a missing extra does nothing. On
                    // continue, the user is reloaded from the cache so the view type is
                    // recomputed. performClick then runs the normal reserve path in onClick, with
                    // all its checks.
                    boolean isBasic = data.getBooleanExtra(SubscriptionActivity.EXTRA_IS_BASIC, false);
                    if(data.hasExtra(SubscriptionActivity.EXTRA_IS_BASIC) && !isBasic){
                        mUser = NewCacheManager.getUser();
                        setupScheduleContent();
                        reserveActivityTextView.performClick();
                    }
                }
            default:
                break;
        }
    }

    /**
     * Display a prompt after confirmation, if it is passed in.
     */
    private void showAfterConfirmationPrompt(String prompt) {
        // The prompt passes through Utils.getHtmlFormattedString before display. Because the
        // dialog cannot be cancelled, only the OK button closes it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .content(Utils.getHtmlFormattedString(prompt))
                .cancelable(false);
        builder.positiveText(R.string.msg_dialog_ok);
        MaterialDialog dialog = builder.build();

        dialog.show();
    }

    /**
     * Show the phone number dialog using a DialogFragment
     */
    private void showPhoneNumberDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment previous = fm.findFragmentByTag(FRAGMENT_DIALOG_PHONE);

        // Any earlier dialog with the same tag is removed in the same transaction that shows the
        // new one, so at most one copy exists. show() commits that transaction.
        if (previous != null) {
            fragmentTransaction.remove(previous);
        }
        DialogFragment dialogFragment = PhoneNumberDialog.newInstance();

        try {
            dialogFragment.show(fragmentTransaction, FRAGMENT_DIALOG_PHONE);
        } catch (IllegalStateException e) {
            // If the transaction cannot be committed, for example after the instance state has
            // been saved, the exception is logged and no dialog appears.
            Logger.locallyLogException(e);
        }
    }

    /**
     * UI related. Handles the reserve and upgrade buttons.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.schedule_reservation_tv_reserve_activity:
            case R.id.schedule_reservation_tv_reserve_activity_2:
                // Both reserve text views reach this case, but the enabled check reads only
                // reserveActivityTextView. setupScheduleContent disables that view when no slots
                // remain.
                if (reserveActivityTextView.isEnabled() == false) {
                    return;
                }
                UIUtil.avoidMultipleClicks(reserveActivityTextView);
                AnalyticsTracker.sendTrackingEvent(getApplicationContext(),getString(R.string.category_details_screen),getString(R.string.event_reserve_clicked));
                // Branch order matters: a reached cap under view type 5 shows a message, one under
                // view type 6 opens ExtraPurchaseDialog, and otherwise the confirm screen opens
                // with code 90. The analytics event below is sent in all three branches.
                if(isBlockReserve) {
                    Utils.showMessageDialog(this, R.string.msg_empty_cap);
                } else if(isShowConfirmationDialog) {
                    FragmentManager fm = getSupportFragmentManager();
                    ExtraPurchaseDialog dialog = ExtraPurchaseDialog.newInstance(mScheduleInfo, mUser);

                    try {
                        // An IllegalStateException from show() is swallowed, and then no dialog
                        // appears.
                        dialog.show(fm, ExtraPurchaseDialog.TAG);
                    } catch (IllegalStateException e) {
                        // Do nothing
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), ConfirmReservationActivity.class);
                    intent.putExtra(ConfirmReservationActivity.EXTRA_SCHEDULE_INFO, mScheduleInfo);
                    intent.putExtra(ConfirmReservationActivity.EXTRA_SCHEDULE_VIEW_TYPE, mScheduleViewType);
                    startActivityForResult(intent, 90);
                }
                ActivityDetailScreenAnalyticsBuilder.sendReserveNowClickedEvent(NewCacheManager.getUser(), mScheduleInfo, mParentCategoryName);
                break;
            case R.id.schedule_reservation_tv_upgrade:
                if(upgradeTextView.isEnabled() == false){
                    return;
                }
                UIUtil.avoidMultipleClicks(upgradeTextView);

                // send to upgrade subscription activity
                Intent intent = new Intent(this, SubscriptionActivity.class);
                // This path reads the city from mUser. The upgrade-now path below uses the cached
                // city with fallback instead. Both use request code 93, so their results are
                // handled alike.
                intent.putExtra(SubscriptionActivity.EXTRA_CITY, mUser.getCity());
                startActivityForResult(intent, 93);

                break;

            case R.id.schedule_reservation_tv_upgrade_now:
                // Unlike the reserve and upgrade cases, a disabled upgrade-now button does not
                // return early. The click guard and analytics below still run.
                if(upgradeNowTextView.isEnabled()){
                    Intent subscriptionIntent= new Intent(getApplicationContext(), SubscriptionActivity.class);
                    subscriptionIntent.putExtra(SubscriptionActivity.EXTRA_CITY, NewCacheManager.getUserCityWithFallback());
                    startActivityForResult(subscriptionIntent, 93);
                }


                UIUtil.avoidMultipleClicks(upgradeNowTextView);
                ActivityDetailScreenAnalyticsBuilder.sendUpgradeNowClickedEvent(NewCacheManager.getUser());
                break;
            default:
                break;
        }
    }

    /**
     * UI related. Not used.
     */
    @Override
    public void onDownMotionEvent() {
    }

    /**
     * UI related. Event fired when user removes finger from scrollview. Not used.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * UI related. Event fired when user scrolls the content scroll view.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int accentColor = getResources().getColor(R.color.color_primary);
        // The fade range is a static value on ScheduleReservationDateTimeFragment. For example,
        // with a range of 400, scrollY 100 gives alpha 0.25, and scrollY 800 is capped at 1.
        float flexibleRange = ScheduleReservationDateTimeFragment.profileHeight;
        // Fade in the toolbar background
        float toolbarAlpha = Math.min(1, (float) scrollY / flexibleRange);
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(toolbarAlpha, accentColor));

        // Set bar title to be visible if toolbar has fully appeared
        getSupportActionBar().setDisplayShowTitleEnabled(toolbarAlpha >= 1);

        // For displaying reserve now button
        Rect scrollBounds = new Rect();
        // getHitRect fills the scroll view's bounds in its parent. getLocalVisibleRect on a child
        // then reports whether any part of that child is currently visible.
        contentScrollView.getHitRect(scrollBounds);

        // Displays "Reserve now" button on bottom part when it's view itself is not visible
        // Reserve button is based on the following
        // KFit Go: kfitGoLinearLayout
        if (mScheduleViewType != 2) {
            if (kfitGoLinearLayout.getLocalVisibleRect(scrollBounds)) {
                reserveActivityLinearLayout.setVisibility(View.GONE);
            } else {
                reserveActivityLinearLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (upgradeLinearLayout.getLocalVisibleRect(scrollBounds)) {
                allAccessLinearLayout.setVisibility(View.GONE);
            } else {
                allAccessLinearLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Called when user clicks on the refresh button
     */
    @Override
    public void onRetry() {
        // Retry resumes the load chain at the step that failed. With no schedule, it restarts from
        // the detail request. Otherwise it repeats only the reservation-list request, which then
        // also re-fetches the plans.
        if(mScheduleInfo == null) {
            executeScheduleInfoRequest();
        } else {
            executeGetCurrentReservationListRequest();
        }
    }

    /**
     * Opens the confirm reservation screen for the current schedule.
     */
    @Override
    public void onReserveNow() {
        // This matches the last branch of onClick but sends no analytics. Code 90 routes the
        // result to the reservation-switch case in onActivityResult.
        Intent intent  = new Intent(getApplicationContext(), ConfirmReservationActivity.class);
        intent.putExtra(ConfirmReservationActivity.EXTRA_SCHEDULE_INFO, mScheduleInfo);
        intent.putExtra(ConfirmReservationActivity.EXTRA_SCHEDULE_VIEW_TYPE, mScheduleViewType);
        startActivityForResult(intent, 90);
    }


    // --------------------------------------------------------------------------------------------
    // DATA LOADING
    // --------------------------------------------------------------------------------------------

    /**
     * Getting all required data that are already in the cache / data cache.
     * Retrieving the longitude / latitude, default values will be used if no last known longitude / latitude and city
     */
    private void setup() {

        // This view is never attached to the layout. Only its enabled flag is used, as the lock
        // for favourite requests.
        mDummyView = new View(this);
        contentScrollView.setScrollViewCallbacks(this);
        upgradeNowTextView.setOnClickListener(this);
        upgradeTextView.setOnClickListener(this);
        reserveNowTextView.setOnClickListener(this);
        reserveActivityTextView.setOnClickListener(this);
        reserveActivityTextView.setTextColor(
                DrawableUtils.createTextColorSelector(true,
                ContextCompat.getColor(getApplicationContext(), R.color.white),
                ContextCompat.getColor(getApplicationContext(), R.color.dark_gray)
        ));

        // Retrieve user and city from cache
        mUser = NewCacheManager.getUser();
        mCity = NewCacheManager.getUserCityWithFallback();

        // Retrieve the latitude and longitude coordinates
        setupCoordinate();

        // A passed-in reservation is rendered straight away without any request. Otherwise the
        // detail request runs using mScheduleV3Id, even when a ScheduleInfo came in the Intent.
        if (mReservationInfo != null) {
            setupReservationContent();
        } else {
            executeScheduleInfoRequest();
        }

    }

    /**
     * Retrieve the longitude / latitude from the last known location. If there is none, the city's longitude / latitude will
     * be used instead.
     */
    private void setupCoordinate() {

        Location location = UnifiedLocationProvider.getInstance().getLastKnownLocation();

        if (location != null) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            // HAS_DEVICE_LOCATION is a static on FilterFragment, so this call also updates that
            // shared flag, in both branches.
            FilterFragment.HAS_DEVICE_LOCATION = true;
        } else {
            FilterFragment.HAS_DEVICE_LOCATION = false;
            Coordinates coordinates = null;
            if (mCity != null) {
                // If the city is null or its coordinate string does not parse, the latitude and
                // longitude are left untouched. On first use that means they stay at 0.0.
                coordinates = LocationUtil.fromCoordinatesString(mCity.getCoordinates());
            }

            if (coordinates != null) {
                mLatitude = coordinates.getLat();
                mLongitude = coordinates.getLng();
            }
        }
    }

    /**
     * Check if the class_sessions ID is contained within the list of reservations for the user,
     * This is done to show the appropriate ScheduleInfo to the user, when ScheduleInfo is being
     * reserved, the UI will display it as "reserved".
     */
    private void checkIsReserved(ReservationInfo[] reservations) {

        // A reservation matches when its class session id equals the schedule's id and its status
        // is neither "cancelled" nor "class_cancelled". The first match wins. For example, with
        // session 17 and reservations [17 cancelled, 17 confirmed], the second is used. A null
        // array or no match gives the schedule layout. mScheduleInfo must be non-null here.
        if (reservations != null) {
            for (ReservationInfo reservationInfo : reservations) {
                if (mScheduleInfo.getId() == reservationInfo.getClass_session().getId() &&
                        !"cancelled".equals(reservationInfo.getStatus()) &&
                        !"class_cancelled".equals(reservationInfo.getStatus())) {
                    mReservationInfo = reservationInfo;
                    mCompany = mReservationInfo.getClass_session().getCompany();
                    mIsUpComing = true;
                    setupReservationContent();
                    return;
                }
            }
        }
        setupScheduleContent();
    }


    // --------------------------------------------------------------------------------------------
    // UI INITIALIZATIONS EXECUTED AFTER SUCCESSFUL DATA REQUESTS
    // --------------------------------------------------------------------------------------------

    /**
     * Sets up the UI for a schedule that is not reserved.
     */
    private void setupScheduleContent() {

        // The view type is recomputed from the current mUser on every call. After an upgrade (code
        // 93), the refreshed user can therefore produce a different layout.
        mScheduleViewType = TransactionConstants.getScheduleViewType(mScheduleInfo, mUser);

        // Updates menu for favorite
        invalidateOptionsMenu();
        isBlockReserve = false;
        isShowConfirmationDialog = false;
        // The cap and the used count both come from the company. For example, with cap 4 and 4
        // used, type 5 blocks reserving and type 6 asks for confirmation. With 3 used, neither
        // applies.
        int cap = mCompany.getKfit_monthly_cap();
        int usedCap = mCompany.getUser_reservations_count();

        // Displays relevant transaction view elements (transaction and upgrade views are not mutually exclusive in this case)
        switch (mScheduleViewType) {
            case 1:
                displayTransactionView();
                break;
            case 2:
                displayUpgradeView();
                break;
            case 3:
                displayBothTransactionUpgradeView();
                break;
            case 4:
                displayTransactionView();
                break;
            case 5:
                displayAllAccessView();
                if(usedCap >= cap) {
                    isBlockReserve = true;
                }
                break;
            case 6:
                displayAllAccessView();
                if(usedCap >= cap) {
                    isShowConfirmationDialog = true;
                }
                break;
            case 7:
                displayTransactionView();
                break;
        }

        // Display No. of slots left
        int slot = mScheduleInfo.getRemaining_slots();

        slotLeftTextView.setVisibility(View.GONE);

        if (slot > 0) {
            // Enables reserve button
            reserveActivityTextView.setEnabled(true);
        } else {
            // Disables reserve button when fully booked
            slotLeftTextView.setVisibility(View.VISIBLE);
            slotLeftTextView.setText(R.string.transaction_fully_book_text);
            reserveActivityTextView.setEnabled(false);
        }

        if (slot > 0 && slot < 4) {
            slotLeftTextView.setVisibility(View.VISIBLE);
            String text = getResources().getQuantityString(R.plurals.slot_left,
                    mScheduleInfo.getRemaining_slots(), mScheduleInfo.getRemaining_slots());
            slotLeftTextView.setText(text);
        }

        // Displays reserve button
        allAccessReserveLinearLayout.setVisibility(View.VISIBLE);

        // Adds bottom padding to content depending on whether allAccessLinearLayout is visible
        if (allAccessLinearLayout.getVisibility() == View.VISIBLE) {
            contentLinearLayout.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.size_125));
        } else {
            contentLinearLayout.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.size_75));
        }

        // Arguments for the content fragments
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_SCHEDULE_INFO, mScheduleInfo);
        bundle.putInt(EXTRA_SCHEDULE_VIEW_TYPE, mScheduleViewType);
        bundle.putParcelable(EXTRA_USER, NewCacheManager.getUser());
        bundle.putParcelable(EXTRA_COMPANY, mCompany);

        // The review container is replaced only when the company has at least one review.
        refreshFragment(bundle, mCompany.getReviews_count());

        // After 100 ms the title and content are shown. The runnable reads mScheduleInfo when it
        // runs, not when it is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setBarTitle(mScheduleInfo.getActivity().getName().toUpperCase(Locale.getDefault()));
                displayContentView();
            }
        }, 100L);

    }

    /**
     * Sets up the reservation layout. The view type comes from the reservation's class session.
     * The reserve and date blocks and the bottom padding are removed, and the fragments are
     * rebuilt from a reservation Bundle. mReservationInfo and mCompany must be non-null. The
     * session is captured in a final local, so the delayed title uses the session present at call
     * time.
     */
    private void setupReservationContent() {

        // Retrieves the schedule information from the reservation
        final ScheduleInfo scheduleInfo = mReservationInfo.getClass_session();
        mScheduleViewType = TransactionConstants.getScheduleViewType(scheduleInfo, mUser);

        // Updates menu for favorite
        invalidateOptionsMenu();

        // Hides reserve button
        allAccessReserveLinearLayout.setVisibility(View.GONE);

        // Hides KFIT_GO details
        kfitGoLinearLayout.setVisibility(View.GONE);

        // Removes bottom padding in content
        contentLinearLayout.setPadding(0, 0, 0, 0);

        // Arguments for the content fragments
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_RESERVATION_INFO, mReservationInfo);
        bundle.putParcelable(EXTRA_COMPANY, mCompany);
        bundle.putBoolean(EXTRA_UPCOMING, mIsUpComing);
        bundle.putInt(EXTRA_SCHEDULE_VIEW_TYPE, mScheduleViewType);

        refreshFragment(bundle, mCompany.getReviews_count());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Updates the title of the screen
                setBarTitle(scheduleInfo.getActivity().getName().toUpperCase(Locale.getDefault()));

                // Displays the content
                displayContentView();
            }
        }, 100L);


    }

    /**
     * Display upgrade options and hide the price and reserve views
     */
    private void displayUpgradeView() {
        // Shows the upgrade offer and hides the price, savings and reserve bar. onScrollChanged
        // later toggles allAccessLinearLayout against upgradeLinearLayout's visibility.
        allAccessTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_schedule_basic, 0, 0, 0);
        allAccessTextView.setText(R.string.transaction_basic_all_access_text);
        allAccessTextView.setTextColor(ContextCompat.getColor(this, R.color.yellow_home));
        allAccessLinearLayout.setVisibility(View.VISIBLE);
        upgradeNowTextView.setVisibility(View.VISIBLE);
        upgradeLinearLayout.setVisibility(View.VISIBLE);
        priceLinearLayout.setVisibility(View.GONE);
        saveTextView.setVisibility(View.GONE);
        reserveActivityLinearLayout.setVisibility(View.GONE);

        if (upgradeLinearLayout.getVisibility() == View.VISIBLE) {
            allAccessLinearLayout.setVisibility(View.GONE);
        } else {
            allAccessLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Displays the all access view (already subscribed), hide others, Dependent on if there are capabilites for KFITGO
     * also.
     */
    private void displayAllAccessView() {
        // Hides every upgrade and price view. setKfitGoLinearLayoutVisibility then hides the date
        // block and shows the reserve bar, because types 5 and 6 are not among 1, 3 and 4.
        allAccessTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_schedule_all_access, 0, 0, 0);
        allAccessTextView.setText(R.string.transaction_all_access_text);
        allAccessLinearLayout.setVisibility(View.GONE);
        upgradeNowTextView.setVisibility(View.GONE);
        upgradeLinearLayout.setVisibility(View.GONE);
        priceLinearLayout.setVisibility(View.GONE);
        saveTextView.setVisibility(View.GONE);
        setKfitGoLinearLayoutVisibility();
    }

    /**
     * Display the single ticket price and hide the upgrade views
     */
    private void displayTransactionView() {

        // Uses the pricing entry for one slot. When there is none, the method returns before
        // changing any visibility, so the views keep their previous state.
        Pricing defaultPricing = Pricing.getPricingBySlot(1, mScheduleInfo.getPricing_by_slots());

        if (defaultPricing == null) {
            return;
        }

        // With a discount, the original price is struck through with a <strike> tag rendered by
        // CustomHtmlTagHandler. The main price views and the second set get the same savings,
        // original and discounted values. Without a discount, both originalTextView3 and
        // discountedTextView show the original price.
        if (defaultPricing.isDiscounted()) {
            // Displays discounted price
            originalTextView3.setVisibility(View.GONE);
            saveTextView.setVisibility(View.VISIBLE);
            originalTextView.setVisibility(View.VISIBLE);
            priceLinearLayout2.setVisibility(View.VISIBLE);

            // Discounted, original, and savings
            saveTextView.setText(getString(R.string.transaction_save_text, defaultPricing.getSavings()));
            Spanned original = Html.fromHtml(String.format("<strike>%1$s</strike>",
                    defaultPricing.getOriginal_price()), null, new CustomHtmlTagHandler());
            originalTextView.setText(original);
            discountedTextView.setText(defaultPricing.getDiscounted_price());

            // Discounted, original, savings 2
            saveTextView2.setText(getString(R.string.transaction_save_text, defaultPricing.getSavings()));
            Spanned original2 = Html.fromHtml(String.format("<strike>%1$s</strike>",
                    defaultPricing.getOriginal_price()), null, new CustomHtmlTagHandler());
            originalTextView2.setText(original2);
            discountedTextView2.setText(defaultPricing.getDiscounted_price());

        } else {
            // Displays original price
            originalTextView.setVisibility(View.GONE);
            saveTextView.setVisibility(View.GONE);
            priceLinearLayout2.setVisibility(View.GONE);

            originalTextView3.setVisibility(View.VISIBLE);
            originalTextView3.setText(defaultPricing.getOriginal_price());
            discountedTextView.setText(defaultPricing.getOriginal_price());
        }

        // Runs after the price views are set. For type 7 it leaves the date block hidden and the
        // reserve bar visible.
        setKfitGoLinearLayoutVisibility();
        allAccessTextView.setVisibility(View.GONE);
        priceLinearLayout.setVisibility(View.VISIBLE);
        allAccessLinearLayout.setVisibility(View.GONE);
        upgradeTextView.setVisibility(View.GONE);
        upgradeLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Uses the same one-slot price logic as displayTransactionView, but leaves the upgrade button
     * and upgrade block visible, so the price and the upgrade offer appear together.
     */
    private void displayBothTransactionUpgradeView() {
        Pricing defaultPricing = Pricing.getPricingBySlot(1, mScheduleInfo.getPricing_by_slots());

        if (defaultPricing == null) {
            return;
        }

        if (defaultPricing.isDiscounted()) {
            // Displays discounted price
            originalTextView3.setVisibility(View.GONE);
            saveTextView.setVisibility(View.VISIBLE);
            originalTextView.setVisibility(View.VISIBLE);
            priceLinearLayout2.setVisibility(View.VISIBLE);
            // Discounted, original, and savings
            saveTextView.setText(getString(R.string.transaction_save_text, defaultPricing.getSavings()));
            Spanned original = Html.fromHtml(String.format("<strike>%1$s</strike>",
                    defaultPricing.getOriginal_price()), null, new CustomHtmlTagHandler());
            originalTextView.setText(original);
            discountedTextView.setText(defaultPricing.getDiscounted_price());

            // Discounted, original, savings 2
            saveTextView2.setText(getString(R.string.transaction_save_text, defaultPricing.getSavings()));
            Spanned original2 = Html.fromHtml(String.format("<strike>%1$s</strike>",
                    defaultPricing.getOriginal_price()), null, new CustomHtmlTagHandler());
            originalTextView2.setText(original2);
            discountedTextView2.setText(defaultPricing.getDiscounted_price());

        } else {
            // Displays original price
            originalTextView.setVisibility(View.GONE);
            saveTextView.setVisibility(View.GONE);
            priceLinearLayout2.setVisibility(View.GONE);
            originalTextView3.setVisibility(View.VISIBLE);
            originalTextView3.setText(defaultPricing.getOriginal_price());
            discountedTextView.setText(defaultPricing.getOriginal_price());
        }
        allAccessTextView.setVisibility(View.GONE);
        priceLinearLayout.setVisibility(View.VISIBLE);
        allAccessLinearLayout.setVisibility(View.GONE);
        upgradeTextView.setVisibility(View.VISIBLE);
        upgradeLinearLayout.setVisibility(View.VISIBLE);

        setKfitGoLinearLayoutVisibility();
    }

    private void setKfitGoLinearLayoutVisibility() {
        // Types 1, 3 and 4 show the date and time block and hide the floating reserve bar. Every
        // other type does the reverse. onScrollChanged later overrides the reserve bar's
        // visibility as the block scrolls in and out of view.
        if (mScheduleViewType == 1
                || mScheduleViewType == 3
                || mScheduleViewType == 4) {
            kfitGoLinearLayout.setVisibility(View.VISIBLE);
            reserveActivityLinearLayout.setVisibility(View.GONE);
        } else {
            kfitGoLinearLayout.setVisibility(View.GONE);
            reserveActivityLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading fragments into framelayout responsible for bridging between classes
     *
     * @param bundle     For fragment initialization data
     * @param totalCount total reviews count
     */
    private void refreshFragment(Bundle bundle, int totalCount) {
        // Creates fresh fragment instances on every call. All four share the same Bundle object as
        // arguments.
        ScheduleReservationDateTimeFragment scheduleDateTimeFragment = new ScheduleReservationDateTimeFragment();
        ScheduleReservationDetailFragment detailFragment = new ScheduleReservationDetailFragment();
        ScheduleReservationCompanyFragment companyFragment = new ScheduleReservationCompanyFragment();
        ScheduleReservationReviewFragment reviewFragment = new ScheduleReservationReviewFragment();

        scheduleDateTimeFragment.setArguments(bundle);
        detailFragment.setArguments(bundle);
        companyFragment.setArguments(bundle);
        reviewFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.schedule_reservation_fl_detail, detailFragment);
        fragmentTransaction.replace(R.id.schedule_reservation_fl_date_time, scheduleDateTimeFragment);
        fragmentTransaction.replace(R.id.schedule_reservation_fl_company, companyFragment);
        if (totalCount > 0) {
            fragmentTransaction.replace(R.id.schedule_reservation_fl_review, reviewFragment);
        }


        // commitAllowingStateLoss lets this run from network callbacks even after the state has
        // been saved. onSaveInstanceState drops the saved fragments, and this method rebuilds
        // them.
        fragmentTransaction.commitAllowingStateLoss();
    }



    // --------------------------------------------------------------------------------------------
    // DATA REQUESTS
    // --------------------------------------------------------------------------------------------

    /**
     * Retrieve a single instance of ScheduleInfo information from the schedule_id passed onto this screen
     */
    private void executeScheduleInfoRequest() {
        // On failure, the error view is shown, plus a Snackbar when the screen was opened from a
        // deep link. On success, a null result also shows the error view. Otherwise the date and
        // time are filled, the company is updated, and the chain continues to the reservation
        // list.
        displayLoadingView();
        KFRetrofitRequest<ScheduleInfo, ?> request = KFAPIManager.getScheduleDetailV3Request(
                getApplicationContext(), mScheduleV3Id, mCity, mLatitude, mLongitude);
        mSpiceManager.execute(request, new RequestListener<ScheduleInfo>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

                displayErrorView();
                if (mIsFromDeepLinking) {
                    Snackbar.make(contentRelativeLayout, R.string.invalid_deep_linking, Snackbar.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onRequestSuccess(ScheduleInfo scheduleInfo) {
                mScheduleInfo = scheduleInfo;
                if (scheduleInfo != null) {
                    formatAndDisplayScheduleDateTimeV3(mScheduleInfo.getStart_datetime(), mScheduleInfo.getEnd_datetime());
                    mCompany = scheduleInfo.getCompany();
                } else {
                    displayErrorView();
                    return;
                }
                executeGetCurrentReservationListRequest();

            }
        });
    }

    /**
     * Checking to see whether current reservations contain the class_session
     */
    private void executeGetCurrentReservationListRequest() {

        // Runs after the detail request, or directly from onRetry. Its success handler needs
        // mScheduleInfo set, because checkIsReserved compares against its id.
        displayLoadingView();
        KFRetrofitRequest<ReservationListing, ?> request = KFAPIManager.getCurrentReservationListRequest(
                getApplicationContext()
        );
        mSpiceManager.execute(request, null, -1L,
                new RequestListener<ReservationListing>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {

                        displayErrorView();
                        if (mIsFromDeepLinking) {
                            Snackbar.make(contentRelativeLayout, R.string.invalid_deep_linking, Snackbar.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onRequestSuccess(ReservationListing reservationListing) {

                        // Content is revealed before the layout is chosen. The plan request starts
                        // only afterwards, and its callback reads mScheduleInfo and mUser.
                        displayContentView();
                        checkIsReserved(reservationListing.getReservations());
                        executeListSubscriptionPlanRequest();

                    }
                }
        );

    }

    /**
     * Adds a company to favorites, by calling the api
     */
    private void executeAddFavoriteRequest() {

        // Does nothing without a company. Otherwise it disables mDummyView to lock the favourite
        // menu until a callback re-enables it.
        if(mCompany == null){
            return;
        }
        mDummyView.setEnabled(false);

        KFRetrofitRequest<Favourite, ?> request = KFAPIManager.addFavoriteRequest(
                getApplicationContext(), mCompany);
        mSpiceManager.execute(request, new RequestListener<Favourite>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                mDummyView.setEnabled(true);
                Toast.makeText(getApplicationContext(), R.string.favourite_add_failed_msg,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(Favourite favourite) {
                mDummyView.setEnabled(true);
                Toast.makeText(getApplicationContext(),
                        R.string.favourite_add_successful_msg,
                        Toast.LENGTH_SHORT).show();
                // Update the favourite icon and partner object for adding to favorite subsequently
                mCompany = favourite.getCompany();
                invalidateOptionsMenu();
            }
        });
    }

    /**
     * Deletes a company from favorites, by calling the api
     */
    private void executeDeleteFavoriteRequest() {

        if(mCompany == null){
            return;
        }
        mDummyView.setEnabled(false);
        KFRetrofitRequest<Response, ?> request = KFAPIManager.deleteFavoriteRequest(getApplicationContext(),
                mCompany);
        mSpiceManager.execute(request, new RequestListener<Response>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

                mDummyView.setEnabled(true);

                Toast.makeText(getApplicationContext(), R.string.favourite_delete_failed_msg,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(Response response) {

                mDummyView.setEnabled(true);

                Toast.makeText(getApplicationContext(),
                        R.string.favourite_delete_successful_msg,
                        Toast.LENGTH_SHORT).show();
                // Update the favourite icon and partner object for deleting from favorite subsequently
                mCompany.setFavorite_id(0);
                invalidateOptionsMenu();

            }
        });
    }

    /**
     * Update user's profile request to update his / her phone number
     */
    private void executeUpdateUserProfileRequest(String firstName, String lastName, String phoneNumber, String email){
        KFRetrofitRequest<User, ?> request = KFAPIManager.updateUserProfileRequest(
                this,
                firstName, lastName, phoneNumber, email,
                null, null, null);
        // The request's own cache key is passed with -1L, whereas the reservation list request
        // passes a null key.
        mSpiceManager.execute(request, request.createCacheKey(), -1L,
                new RequestListener<User>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {

                        // A message is shown only for Retrofit errors. The prompt comes from the
                        // message, else the error field, else all errors joined by newlines. For
                        // example, ["Phone is invalid", "Name is required"] becomes two lines. If
                        // every field is empty, no dialog appears.
                        if (spiceException.getCause() instanceof RetrofitError) {
                            RetrofitError error = (RetrofitError) spiceException.getCause();
                            StandardErrorResponse standardErrorResponse = KFAPIManager.processRetrofitError(error);
                            String prompt = null;

                            if (standardErrorResponse != null) {
                                if (!TextUtils.isEmpty(standardErrorResponse.message)) {
                                    prompt = standardErrorResponse.message;
                                } else if (!TextUtils.isEmpty(standardErrorResponse.error)) {
                                    prompt = standardErrorResponse.error;
                                } else if (standardErrorResponse.errors != null) {
                                    StringBuilder builder = new StringBuilder();
                                    boolean isFirst = true;
                                    for (String string : standardErrorResponse.errors) {
                                        if (!isFirst) {
                                            builder.append('\n');
                                        }
                                        builder.append(string);
                                        isFirst = false;
                                    }
                                    prompt = builder.toString();
                                }
                            }

                            if (!TextUtils.isEmpty(prompt)) {
                                Utils.showMessageDialog(ScheduleReservationActivity.this, prompt);
                            }
                        }

                    }



                    @Override
                    public void onRequestSuccess(User user) {

                        // A non-null user replaces the cached user, and the phone dialog, found by
                        // its tag, is dismissed without requiring saved state. A null user leaves
                        // the dialog open.
                        if (user != null){

                            NewCacheManager.setUser(user);

                            FragmentManager fm = getSupportFragmentManager();
                            Fragment fragment = fm.findFragmentByTag(FRAGMENT_DIALOG_PHONE);
                            if (fragment instanceof PhoneNumberDialog) {
                                ((PhoneNumberDialog) fragment).dismissAllowingStateLoss();
                            }

                        }
                    }

                });
    }

    /**
     * For submitting phone number dialog
     * @param firstName user's firstname
     * @param lastName  user's lastname
     * @param phone     user's phone number
     * @param email     user's email
     */
    @Override
    public void onSubmit(String firstName, String lastName, String phone, String email) {
        // Called with the values entered in the phone number dialog, which stays open until the
        // update succeeds.
        executeUpdateUserProfileRequest(firstName, lastName, phone, email);
    }

    /**
     * Retrieve a list of subscription plan model to be displayed
     */
    @SuppressLint("RxLeakedSubscription")
    private void executeListSubscriptionPlanRequest(){

        // bindToLifecycle ties the subscription to the activity's lifecycle. The fetch runs on the
        // IO scheduler and results arrive on the main thread. Only the first plan of type
        // "all_access" or "trial" (case-insensitive) fills the upgrade texts, and the plural form
        // is chosen by the company's monthly cap. A fetch error shows the error view.
        mSubscriptionPlanFetcher.fetchSubscriptionPlan()
                .compose(this.<List<SubscriptionPlan>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SubscriptionPlan>>() {
                    @Override
                    public void call(List<SubscriptionPlan> subscriptionPlans) {
                        for (SubscriptionPlan plan : subscriptionPlans) {

                            String planType = plan.getPlan_type();
                            if ("all_access".equalsIgnoreCase(planType) ||
                                    "trial".equalsIgnoreCase(planType)) {
                                upgradeDescriptionTextView.setText(getResources().getQuantityString(
                                        R.plurals.schedule_reservation_upgrade_text_new,
                                        mScheduleInfo.getCompany().getKfit_monthly_cap(),
                                        mScheduleInfo.getCompany().getKfit_monthly_cap(),
                                        mScheduleInfo.getCompany().getName(),
                                        plan.getMonthly_cap(),
                                        mUser.getCity().getStats().getOutlets(),
                                        mUser.getCity().getName()
                                ));
                                upgradePriceTextView.setText(getString(R.string.schedule_reservation_upgrade_price_text, plan.getFirst_month_price()));
                                sessionsPerMonthTextView.setText(getString(R.string.schedule_reservation_sessions_text, String.valueOf(plan.getMonthly_cap())));
                                break;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        displayErrorView();
                    }
                });
    }


    /**
     * Formats the schedule date and time
     */
    private void formatAndDisplayScheduleDateTimeV3(String startRfc3339, String endRfc3339) {

        // The date uses the short date format. The time line is "start - end", with both ends in
        // the display time format.
        dateTextView.setText(DateTimeUtil.formatRFC3339DateTimeForDisplay(startRfc3339, getString(R.string.display_date_format_date_short)));
        timeTextView.setText(String.format("%1$s - %2$s",
                DateTimeUtil.formatRFC3339DateTimeForDisplay(startRfc3339, getString(R.string.display_date_format_time)),
                DateTimeUtil.formatRFC3339DateTimeForDisplay(endRfc3339, getString(R.string.display_date_format_time))));

    }

    /**
     * Return the layout to be used in the activity
     */
    @Override
    protected int getLayoutResource() {
        // The layout supplied to the base class. It must contain every view bound above.
        return R.layout.activity_schedule_reservation;
    }

}

/*
 * Shows one class session either for booking or for cancelling a reservation, chosen by whether a
 * schedule extra was passed in. With a schedule, the screen shows a slot picker and pricing or an
 * all-access view. The reserve button fetches payment methods and confirms at once if one is
 * primary; otherwise it gets a client token if needed, runs the add-payment flow, receives its
 * result in onActivityResult, saves the method and then confirms. Without a schedule, it requests
 * cancellation info for the passed reservation, fills the view from the reservation's class
 * session and cancels on demand, with an optional confirmation dialog. mSlot, mPurchaseCap,
 * mReservationType and mScheduleInfo are written by the display methods and read by the request
 * methods, so view setup must run before any request that sends them.
 */
package com.pritalor.kfitapp.activity.New;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.appsflyer.AppsFlyerLib;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.analytics.analytics_builders.ReservationAnalyticsBuilder;
import com.pritalor.kfitapp.model.CancellationInfo;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.ClientToken;
import com.pritalor.kfitapp.model.PaymentMethod;
import com.pritalor.kfitapp.model.Pricing;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.network.pojo.response.ConfirmReservationResponse;
import com.pritalor.kfitapp.network.pojo.response.StandardErrorResponse;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.CustomHtmlTagHandler;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.NotificationHelper;
import com.pritalor.kfitapp.util.PaymentManager;
import com.pritalor.kfitapp.util.UIUtil;
import com.pritalor.kfitapp.util.Utils;
import com.pritalor.kfitapp.util.gson.GsonUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Locale;

import retrofit.RetrofitError;

/**
 * An {@link Activity} showing the reservation information before
 * confirming or cancelling a reservation.
 */
public class ConfirmReservationActivity extends ProgressEnabledActivity implements View.OnClickListener {
    /**
     * Prefix for intent and state keys, so each key reads as this class's full name, a dot, then
     * the key name.
     */
    private static final String EXTRA_PREFIX = ConfirmReservationActivity.class.getName() + ".";

    /**
     * Keys for the extras read in onCreate. A booking caller passes the schedule, and a cancelling
     * caller passes only the reservation, since setup branches on a null schedule.
     */
    public static final String EXTRA_SCHEDULE_INFO = EXTRA_PREFIX + "EXTRA_SCHEDULE_INFO";
    public static final String EXTRA_RESERVATION_INFO = EXTRA_PREFIX + "EXTRA_RESERVATION_INFO";
    public static final String EXTRA_SCHEDULE_VIEW_TYPE = EXTRA_PREFIX + "EXTRA_SCHEDULE_VIEW_TYPE";
    /**
     * Bundle key under which mCancellationInfo survives activity recreation.
     */
    public static final String STATE_CANCELLATION_INFO = EXTRA_PREFIX + "STATE_CANCELLATION_INFO";

    @BindView(R.id.confirm_reservation_tv_activity_name)
    TextView activityNameTextView;
    @BindView(R.id.confirm_reservation_tv_company_name)
    TextView companyNameTextView;
    @BindView(R.id.confirm_reservation_tv_location)
    TextView locationTextView;
    @BindView(R.id.confirm_reservation_tv_date)
    TextView dateTextView;
    @BindView(R.id.confirm_reservation_tv_time)
    TextView timeTextView;
    @BindView(R.id.confirm_reservation_ll_reserve_slot)
    LinearLayout reserveSlotLinearLayout;
    @BindView(R.id.confirm_reservation_tv_minus)
    TextView minusTextView;
    @BindView(R.id.confirm_reservation_tv_slot)
    TextView slotTextView;
    @BindView(R.id.confirm_reservation_tv_plus)
    TextView plusTextView;
    @BindView(R.id.confirm_reservation_tv_slot_left)
    TextView slotLeftTextView;
    @BindView(R.id.confirm_reservation_ll_content)
    LinearLayout contentLinearLayout;
    @BindView(R.id.confirm_reservation_tv_description)
    TextView descriptionTextView;
    @BindView(R.id.confirm_reservation_tv_all_access)
    TextView allAccessTextView;
    @BindView(R.id.confirm_reservation_ll_price)
    LinearLayout priceLinearLayout;
    @BindView(R.id.confirm_reservation_tv_discounted)
    TextView discountedTextView;
    @BindView(R.id.confirm_reservation_tv_original)
    TextView originalTextView;
    @BindView(R.id.confirm_reservation_tv_promo_save)
    TextView promoSaveTextView;
    @BindView(R.id.confirm_reservation_tv_reserve)
    TextView reserveTextView;
    @BindView(R.id.confirm_reservation_tv_policy)
    TextView policyTextView;
    @BindView(R.id.confirm_reservation_ll_cancellation_deadline)
    LinearLayout cancellationDeadlineLinearLayout;
    @BindView(R.id.confirm_reservation_tv_cancellation_deadline)
    TextView cancellationDeadlineTextView;
    @BindView(R.id.confirm_reservation_tv_after_deadline)
    TextView afterDeadlineTextView;
    @BindView(R.id.confirm_reservation_rl_cancel)
    RelativeLayout cancelRelativeLayout;
    @BindView(R.id.confirm_reservation_tv_cancel)
    TextView cancelTextView;
    @BindView(R.id.confirm_reservation_rl_reserve)
    RelativeLayout reserveRelativeLayout;

    /**
     * Schedule data from the intent, or from the reservation when cancelling
     */
    private ScheduleInfo mScheduleInfo;

    /**
     * Reservation data from the intent
     */
    private ReservationInfo mReservationInfo;

    /**
     * The cancellation information that gets retrieved after a
     * cancellation info request is received
     */
    private CancellationInfo mCancellationInfo;

    /**
     * Created at the end of setup with argument 1. Used for the client token check, the
     * add-payment flow, its result intent and the add-payment request.
     */
    private PaymentManager mPaymentManager;

    /**
     * The user's city, with fallback
     */
    private City mCity;

    /**
     * Reservation type sent with the reservation request
     * <ul>
     * <li>transactional</li>
     * <li>subscription</li>
     * </ul>
     */
    private String mReservationType;

    /**
     * Schedule view type passed in by the caller
     */
    private int mScheduleViewType;

    /**
     * Remaining slots of the class available for reservation
     */
    private int mRemainingSlots;

    /**
     * Highest number of slots one purchase may take; null means no cap. Set only by
     * displayTransactionView from the schedule, and combined with mRemainingSlots in
     * displaySlotText.
     */
    @Nullable
    private Integer mPurchaseCap;

    /**
     * Choice for the number of slots reserved
     */
    private String mSlot = "1";

    /**
     * Reads the extras and any restored cancellation info before setup, because setup branches on
     * mScheduleInfo and may send a request at once. The view type defaults to 0, which matches no
     * case in setupViewBasedOnScheduleType.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mScheduleInfo = intent.getParcelableExtra(EXTRA_SCHEDULE_INFO);
        mReservationInfo = intent.getParcelableExtra(EXTRA_RESERVATION_INFO);
        mScheduleViewType = intent.getIntExtra(EXTRA_SCHEDULE_VIEW_TYPE, 0);
        // Only used to add the city slug to the cancellation policy link.
        mCity = NewCacheManager.getUserCityWithFallback();

        // The saved cancellation info is restored here, but setup still requests it again when
        // there is no schedule and overwrites it on success.
        if (savedInstanceState != null) {
            mCancellationInfo = savedInstanceState.getParcelable(STATE_CANCELLATION_INFO);
        }

        setup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so coming back from the add-payment flow is counted as another
        // view.
        AnalyticsTracker.sendScreenView("Confirm Reservation Screen");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // May store null when no cancellation info has been received; onCreate then reads null
        // back.
        outState.putParcelable(STATE_CANCELLATION_INFO, mCancellationInfo);
    }

    /**
     * Only request code 98 is handled. The payment manager turns the result into a PaymentResult
     * or null. A null result or one with an error ends the flow silently. A good one sends its
     * nonce and method type to the server, which then leads on to the reservation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result of the add payment method flow
        if (requestCode == 98) {
            PaymentManager.PaymentResult paymentResult = mPaymentManager.processPaymentResultIntent(intent, resultCode);
            if (paymentResult == null) {
                return;
            }
            if (!paymentResult.hasError()) {
                executeAddPaymentMethodsRequest(paymentResult.getNonce(), paymentResult.getPaymentMethod());
            }
        }
    }

    /**
     * One listener for the four views set up in setup: minus and plus step the slot count, reserve
     * starts the payment check, and cancel may ask for confirmation first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_reservation_tv_minus:
                displaySlotText(false);
                break;
            case R.id.confirm_reservation_tv_plus:
                displaySlotText(true);
                break;
            case R.id.confirm_reservation_tv_reserve:
                // updatePricing disables the reserve view when no price fits the slot count.
                // Clicks then reach only the multiple-click guard below.
                if (reserveTextView.isEnabled()) {
                    AnalyticsTracker.sendTrackingEvent(getApplicationContext(),
                            getString(R.string.category_reserve_activity_screen),
                            getString(R.string.event_confirm_reservation_clicked));
                    ReservationAnalyticsBuilder.sendConfirmReservationClickedEvent(
                            NewCacheManager.getUser(), mScheduleInfo, mSlot);
                    // User needs a primary payment method before continuing
                    executeGetPaymentMethodsRequest();
                }
                // Runs on every reserve click, whether or not the button was enabled.
                UIUtil.avoidMultipleClicks(reserveTextView);
                break;
            case R.id.confirm_reservation_tv_cancel:
                // Display a confirmation dialog if needed before canceling
                AnalyticsTracker.sendTrackingEvent(getApplicationContext(),
                        getString(R.string.category_reserve_activity_screen),
                        getString(R.string.event_cancel_reservation_clicked));
                // The dialog appears only when cancellation info has arrived and asks for
                // confirmation. With null info the cancel request is sent straight away.
                if (mCancellationInfo != null && mCancellationInfo.isConfirmation_required()) {
                    new MaterialDialog.Builder(this)
                            .title(mCancellationInfo.getConfirmation_title())
                            .content(mCancellationInfo.getConfirmation_message())
                            .positiveText(R.string.msg_dialog_yes)
                            .negativeText(R.string.msg_dialog_no)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    dialog.dismiss();
                                    // mReservationInfo is the reservation from the intent; nothing
                                    // in this activity replaces it.
                                    executeCancelReservationRequest(mReservationInfo);
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    executeCancelReservationRequest(mReservationInfo);
                }
                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_confirm_reservation;
    }

    /**
     * Repeats the cancellation info request, the only request here that switches to the error view
     * on failure.
     */
    @Override
    public void onRetry() {
        executeGetCancellationInfoRequest(mReservationInfo);
    }

    /**
     * Basic setup needed when activity is open
     */
    private void setup() {
        // All four clickable views share this activity's onClick.
        minusTextView.setOnClickListener(this);
        plusTextView.setOnClickListener(this);
        reserveTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);

        // Stepper text colors come from a white and dark gray pair, and backgrounds from the slot
        // enable and disable colors, so setEnabled below changes how the buttons look.
        ColorStateList colorStateListText = DrawableUtils.createTextColorSelector(true,
                ContextCompat.getColor(getApplicationContext(), R.color.white),
                ContextCompat.getColor(getApplicationContext(), R.color.dark_gray)
        );

        minusTextView.setBackground(DrawableUtils.createColorSelector(true,
                ContextCompat.getColor(getApplicationContext(), R.color.confirm_reservation_slot_enable_background),
                ContextCompat.getColor(getApplicationContext(), R.color.confirm_reservation_slot_disable_background)
        ));

        plusTextView.setBackground(DrawableUtils.createColorSelector(true,
                ContextCompat.getColor(getApplicationContext(), R.color.confirm_reservation_slot_enable_background),
                ContextCompat.getColor(getApplicationContext(), R.color.confirm_reservation_slot_disable_background)
        ));


        minusTextView.setTextColor(colorStateListText);
        plusTextView.setTextColor(colorStateListText);

        // Shows the starting count of 1 before any step.
        slotTextView.setText(mSlot);

        // If we are coming from previous reservation list then there is no Schedule information
        // So, we need to get it from reservation information
        if (mScheduleInfo == null) {
            // This is the cancel screen. Its content is filled in only once the cancellation info
            // arrives.
            executeGetCancellationInfoRequest(mReservationInfo);
        } else {
            // Remaining slots are read before setupReservationContent, which uses them for the
            // slots-left text.
            mRemainingSlots = mScheduleInfo.getRemaining_slots();
            setupReservationContent();

            // The count starts at 1, the lowest allowed, so minus begins disabled. Plus is
            // disabled when no second slot can be taken: with 1 remaining slot or a purchase cap
            // of 1. The cap is set inside setupReservationContent through displayTransactionView,
            // so this check must follow it; in the all-access view the cap stays null.
            minusTextView.setEnabled(false);
            if (mRemainingSlots <= 1) { // Since minimum is 1 therefore disable when it is <= 1
                plusTextView.setEnabled(false);
            } else if (mPurchaseCap != null && mPurchaseCap <= 1) {
                plusTextView.setEnabled(false);
            }
        }

        // Created after the content is set up. It is read only from later click, request and
        // result callbacks.
        mPaymentManager = PaymentManager.newInstance(1);
    }

    /**
     * Chooses the transaction view or the all-access view from mScheduleViewType. Types 1, 3, 4
     * and 7 use the transaction view, except on the cancel screen for a subscription reservation.
     * Type 5 always uses all-access. Type 6 compares the company monthly cap with the user's
     * reservations there: cap 4 with 4 used gives the transaction view, 3 used gives all-access.
     * Any other type sets neither view and leaves mReservationType null.
     */
    private void setupViewBasedOnScheduleType(ScheduleInfo scheduleInfo, boolean isCancellation) {
        switch (mScheduleViewType) {
            case 1:
            case 3:
            case 4:
            case 7:
                if (isCancellation && "subscription".equals(mReservationInfo.getReservation_type())) {
                    displayAllAccessView();
                } else {
                    displayTransactionView();
                }
                break;
            case 5:
                displayAllAccessView();
                break;
            case 6:
                int kfitMonthlyCap = scheduleInfo.getCompany().getKfit_monthly_cap();
                int usedThisCompanyThisMonth = scheduleInfo.getCompany().getUser_reservations_count();
                if (usedThisCompanyThisMonth >= kfitMonthlyCap) {
                    displayTransactionView();
                } else {
                    displayAllAccessView();
                }
                break;
        }
    }

    /**
     * Setup view for reservation screen
     */
    private void setupReservationContent() {
        // Show class name
        if (!TextUtils.isEmpty(mScheduleInfo.getActivity().getName())) {
            // Upper-cases with the default locale, so casing follows the device language.
            activityNameTextView.setText(mScheduleInfo.getActivity().getName().toUpperCase(Locale.getDefault()));
        }

        // Show company name
        if (!TextUtils.isEmpty(mScheduleInfo.getCompany().getName())) {
            companyNameTextView.setText(mScheduleInfo.getCompany().getName());
        }

        // Show location name
        if (!TextUtils.isEmpty(mScheduleInfo.getOutlet().getName())) {
            locationTextView.setText(mScheduleInfo.getOutlet().getName());
        }

        // Runs after the names are set. It sets mReservationType and, in the transaction case, the
        // price and purchase cap.
        setupViewBasedOnScheduleType(mScheduleInfo, false);

        // Show class time information
        dateTextView.setText(DateTimeUtil.formatRFC3339DateTimeForDisplay(mScheduleInfo.getStart_datetime(), getString(R.string.display_date_format_week_date)));

        // Start and end times are formatted separately and joined through the time string
        // resource.
        String timeText = getString(R.string.time, DateTimeUtil.formatRFC3339DateTimeForDisplay(mScheduleInfo.getStart_datetime(), getString(R.string.display_date_format_time)), DateTimeUtil.formatRFC3339DateTimeForDisplay(mScheduleInfo.getEnd_datetime(), getString(R.string.display_date_format_time)));
        timeTextView.setText(timeText);

        // The booking screen shows the reserve bar and hides the cancel bar;
        // setupCancellationContent does the reverse.
        reserveRelativeLayout.setVisibility(View.VISIBLE);
        cancelRelativeLayout.setVisibility(View.GONE);

        // Display slot left text if the class has 3 or less slots left
        if (mRemainingSlots < 4) {
            slotLeftTextView.setVisibility(View.VISIBLE);
            String slotLeftText = getResources().getQuantityString(R.plurals.slot_left, mScheduleInfo.getRemaining_slots(), mScheduleInfo.getRemaining_slots());
            slotLeftTextView.setText(slotLeftText);
        } else {
            slotLeftTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Setup view for cancellation screen
     */
    private void setupCancellationContent() {
        // The cancel screen takes its schedule from the reservation's class session, replacing the
        // null one from the intent. displayAllAccessView and updatePricing read the early
        // cancellation date from it.
        mScheduleInfo = mReservationInfo.getClass_session();

        // Show class name
        if (!TextUtils.isEmpty(mScheduleInfo.getActivity().getName())) {
            activityNameTextView.setText(mScheduleInfo.getActivity().getName().toUpperCase(Locale.getDefault()));
        }

        // Show company name
        if (!TextUtils.isEmpty(mScheduleInfo.getCompany().getName())) {
            companyNameTextView.setText(mScheduleInfo.getCompany().getName());
        }

        // Show location name
        if (!TextUtils.isEmpty(mScheduleInfo.getOutlet().getName())) {
            locationTextView.setText(mScheduleInfo.getOutlet().getName());
        }

        // isCancellation is true here, so a subscription reservation shows the all-access view for
        // types 1, 3, 4 and 7.
        setupViewBasedOnScheduleType(mScheduleInfo, true);

        // Show class time information
        if (!TextUtils.isEmpty(mReservationInfo.getStart_datetime()) && !TextUtils.isEmpty(mReservationInfo.getEnd_datetime())) {
            // Dates come from the reservation rather than the schedule and appear only when both
            // start and end exist. The date format differs from the week-date format used when
            // booking.
            dateTextView.setText(DateTimeUtil.formatRFC3339DateTimeForDisplay(mReservationInfo.getStart_datetime(), getString(R.string.display_date_format_date)));
            String timeText = getString(R.string.time, DateTimeUtil.formatRFC3339DateTimeForDisplay(mReservationInfo.getStart_datetime(), getString(R.string.display_date_format_time)), DateTimeUtil.formatRFC3339DateTimeForDisplay(mReservationInfo.getEnd_datetime(), getString(R.string.display_date_format_time)));
            timeTextView.setText(timeText);
        }

        // Show the cancellation button
        reserveRelativeLayout.setVisibility(View.GONE);
        // These run after setupViewBasedOnScheduleType, so they override the slot picker and
        // slots-left visibility it may have set.
        cancelRelativeLayout.setVisibility(View.VISIBLE);
        reserveSlotLinearLayout.setVisibility(View.GONE);
        slotLeftTextView.setVisibility(View.GONE);

        // This also overrides the deadline visibility chosen by the view setup. A required warning
        // replaces the deadline with the warning message; otherwise the schedule's early
        // cancellation date is shown.
        if (mCancellationInfo != null && mCancellationInfo.isWarning_required()) {
            // Don't show cancellation deadline
            cancellationDeadlineLinearLayout.setVisibility(View.GONE);
            // Show warning information
            afterDeadlineTextView.setVisibility(View.VISIBLE);
            afterDeadlineTextView.setText(mCancellationInfo.getWarning_message());
        } else {
            // Show cancellation deadline
            cancellationDeadlineLinearLayout.setVisibility(View.VISIBLE);
            // Don't show warning information
            afterDeadlineTextView.setVisibility(View.GONE);
            String cancellationDeadline = DateTimeUtil.formatRFC3339DateTimeForDisplay(mScheduleInfo.getEarly_cancellation_date(), getString(R.string.display_date_format_medium));
            cancellationDeadlineTextView.setText(cancellationDeadline);
        }

        // Show policy link
        Uri.Builder builder = Uri.parse(getString(R.string.kfit_faq_late_cancel)).buildUpon();

        // The city slug is added as a city query parameter only when a city is known.
        if (mCity != null) {
            builder.appendQueryParameter("city", mCity.getSlug());
        }
        String url = builder.build().toString();

        // The link sits inside an HTML string resource, and LinkMovementMethod makes the anchor
        // clickable.
        policyTextView.setText(Html.fromHtml(getString(R.string.msg_cancellation_policy_link, url)));
        policyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Display necessary views for subscription tier reservation
     */
    private void displayAllAccessView() {
        // Sets the type later sent by executeConfirmReservationRequest. The slot picker and price
        // are hidden, so mSlot stays at 1 and mPurchaseCap is not set.
        mReservationType = "subscription";

        reserveSlotLinearLayout.setVisibility(View.GONE);
        allAccessTextView.setVisibility(View.VISIBLE);
        priceLinearLayout.setVisibility(View.GONE);
        descriptionTextView.setVisibility(View.GONE);
        cancellationDeadlineLinearLayout.setVisibility(View.VISIBLE);
        String cancellationDeadline = DateTimeUtil.formatRFC3339DateTimeForDisplay(mScheduleInfo.getEarly_cancellation_date(), getString(R.string.display_date_format_medium));
        cancellationDeadlineTextView.setText(cancellationDeadline);
    }

    /**
     * Display necessary views for transactional tier reservation
     */
    private void displayTransactionView() {
        // The type is set before the null check, so it holds even without a schedule.
        mReservationType = "transactional";

        if (mScheduleInfo == null) {
            return;
        }
        // Prices the current mSlot at once, which also enables or disables the reserve button.
        updatePricing(Integer.parseInt(mSlot), mScheduleInfo.getPricing_by_slots());
        // Read here so setup's plus-button check and displaySlotText can use it.
        mPurchaseCap = mScheduleInfo.getPurchase_cap();

        reserveSlotLinearLayout.setVisibility(View.VISIBLE);
        allAccessTextView.setVisibility(View.GONE);
        priceLinearLayout.setVisibility(View.VISIBLE);
        descriptionTextView.setVisibility(View.VISIBLE);
        cancellationDeadlineLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Display the number of slots wanted
     *
     * @param increase Determines whether to increase or decrease the slot number
     */
    private void displaySlotText(boolean increase) {
        // Both buttons are re-enabled first, then the limit just reached disables one again. A
        // step in one direction always makes the opposite step possible.
        minusTextView.setEnabled(true);
        plusTextView.setEnabled(true);

        // With 5 remaining slots and a cap of 3, the maximum is 3: from 2, plus moves to 3 and
        // disables itself. With no cap, the maximum is the remaining slots.
        int slotNumber = Integer.parseInt(mSlot);
        // Upper limit is the remaining slots, further limited by the purchase cap if any
        int maxSlots = (mPurchaseCap == null) ?
                mRemainingSlots :
                Math.min(mRemainingSlots, mPurchaseCap);

        if (increase) {
            // A step past the limit leaves mSlot unchanged but still disables the button.
            if (slotNumber + 1 <= maxSlots) {
                slotNumber++;
                mSlot = String.valueOf(slotNumber);
            }

            if (slotNumber >= maxSlots) {
                plusTextView.setEnabled(false);
            }
        } else {
            // Since the min number possible is 1, if it is less than that then don't do anything
            if (slotNumber - 1 >= 1) {
                slotNumber--;
                mSlot = String.valueOf(slotNumber);
            }

            if (slotNumber <= 1) {
                minusTextView.setEnabled(false);
            }
        }

        // Prices the new count. A null pricing list makes updatePricing disable reserve.
        if (mScheduleInfo != null) {
            updatePricing(slotNumber, mScheduleInfo.getPricing_by_slots());
        } else {
            updatePricing(slotNumber, null);
        }

        slotTextView.setText(mSlot);
    }

    /**
     * Update the current pricing information
     *
     * @param slotNumber             The current slot number
     * @param pricingBySlotsInfoList All pricing options for current schedule
     */
    private void updatePricing(int slotNumber, Pricing[] pricingBySlotsInfoList) {
        // The slot number is treated as a one-based position in the pricing list. With three
        // entries, counts 1 to 3 pass; 4 hides the old price and promo, disables reserve and
        // leaves the final price label as it was.
        if (slotNumber <= 0 || pricingBySlotsInfoList == null || slotNumber > pricingBySlotsInfoList.length) {
            // Do not display original and discount prices; there is no
            // valid pricing available for the given slot. disable the reserve button
            originalTextView.setVisibility(View.GONE);
            promoSaveTextView.setVisibility(View.GONE);
            reserveTextView.setEnabled(false);
            return;
        }
        // A null result from getPricingBySlot is handled like a missing list.
        Pricing chosenPricing = Pricing.getPricingBySlot(slotNumber, pricingBySlotsInfoList);

        if (chosenPricing == null) {
            // Do not display original and discount prices; there is no
            // valid pricing available for the given slot. disable the reserve button
            originalTextView.setVisibility(View.GONE);
            promoSaveTextView.setVisibility(View.GONE);
            reserveTextView.setEnabled(false);
            return;
        }
        // Reserve is enabled only once a price exists for the count.
        reserveTextView.setEnabled(true);

        // Both optional labels are hidden first, so a price with no discount clears the ones shown
        // for the previous count.
        originalTextView.setVisibility(View.GONE);
        promoSaveTextView.setVisibility(View.GONE);

        // Display original text view if the price is discounted or promoted
        if (chosenPricing.isDiscounted() || chosenPricing.isPromotion()) {
            originalTextView.setVisibility(View.VISIBLE);
            // The original price is wrapped in strike tags and parsed with a CustomHtmlTagHandler.
            Spanned strikethroughText = Html.fromHtml(
                    String.format("<strike>%1$s</strike>", chosenPricing.getOriginal_price()),
                    null, new CustomHtmlTagHandler()
            );
            originalTextView.setText(strikethroughText);
            // A promotion also shows the savings text; a plain discount shows only the old price.
            if (chosenPricing.isPromotion()) {
                promoSaveTextView.setVisibility(View.VISIBLE);
                promoSaveTextView.setText(getString(R.string.transaction_promo_save_text, chosenPricing.getPromo_savings()));
            }
        }

        String expiryDate = DateTimeUtil.formatRFC3339DateTimeForDisplay(mScheduleInfo.getEarly_cancellation_date(), getString(R.string.display_date_format_medium));
        // The final price feeds both the description text and the main price label.
        descriptionTextView.setText(getString(R.string.transaction_confirm_reservation_description_text, chosenPricing.getFinal_price()));
        discountedTextView.setText(chosenPricing.getFinal_price());
    }

    /**
     * Starts the add-payment flow, first fetching a client token when the payment manager needs
     * one. A failed token request, or a token response carrying an error, shows a message dialog
     * and stops. The flow's result arrives in onActivityResult.
     */
    private void startUserPaymentProcess() {
        if (!mPaymentManager.requireClientToken()) {
            mPaymentManager.startAddPaymentMethodFlow(this, null);
        } else {
            showProgressDialog();
            KFRetrofitRequest request = KFAPIManager.getObtainClientTokenRequest(getApplicationContext());
            mSpiceManager.execute(request, request.createCacheKey(),
                    -1L, new RequestListener<ClientToken>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            dismissProgressDialog();
                            Utils.showMessageDialog(ConfirmReservationActivity.this, R.string.msg_something_wrong);
                        }

                        @Override
                        public void onRequestSuccess(ClientToken clientToken) {
                            dismissProgressDialog();
                            if (TextUtils.isEmpty(clientToken.getError())) {
                                mPaymentManager.startAddPaymentMethodFlow(ConfirmReservationActivity.this, clientToken.getToken());
                            } else {
                                Utils.showMessageDialog(ConfirmReservationActivity.this, getString(R.string.msg_something_wrong_details, clientToken.getError()));
                            }

                        }
                    });
        }
    }

    /**
     * Sends the nonce and method type from the add-payment result. On success a toast is shown and
     * the reservation is confirmed with the current schedule, slot count and type; on failure only
     * a toast is shown.
     */
    private void executeAddPaymentMethodsRequest(String nonce, String paymentMethod) {
        showProgressDialog();
        KFRetrofitRequest request = mPaymentManager.addPaymentMethodRequest(this, nonce, paymentMethod);
        mSpiceManager.execute(request, new RequestListener<PaymentMethod[]>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), R.string.add_payment_failed_msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(PaymentMethod[] paymentMethods) {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), R.string.add_payment_successful_msg, Toast.LENGTH_SHORT).show();
                // Proceed with reserving a class
                executeConfirmReservationRequest(mScheduleInfo);
            }
        });
    }

    /**
     * First step after reserve is clicked. The returned methods are scanned, and the first one
     * marked primary is taken.
     */
    private void executeGetPaymentMethodsRequest() {
        showProgressDialog();
        KFRetrofitRequest request = KFAPIManager.getPaymentMethodsRequest(getApplicationContext());
        mSpiceManager.execute(request, new RequestListener<PaymentMethod[]>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), R.string.msg_reservation_create_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(PaymentMethod[] paymentMethods) {
                dismissProgressDialog();
                PaymentMethod primaryPM = null;
                // A null list is treated like a list with no primary method.
                if (paymentMethods != null) {
                    for (PaymentMethod pm : paymentMethods) {
                        if (pm.isPrimary()) {
                            primaryPM = pm;
                            break;
                        }
                    }
                }
                // If any primary payment method exists, then proceed with reserving a class
                if (primaryPM != null) {
                    executeConfirmReservationRequest(mScheduleInfo);
                } else {
                    // If NO primary payment method, then start AddPaymentMethod flow.
                    Toast.makeText(getApplicationContext(), R.string.add_payment_request_msg, Toast.LENGTH_SHORT).show();
                    startUserPaymentProcess();
                }
            }
        });
    }

    /**
     * Make a reservation request to api for the given schedule
     *
     * @param scheduleInfo represents the schedule to reserve
     */
    private void executeConfirmReservationRequest(ScheduleInfo scheduleInfo) {
        // Sends the schedule id, mReservationType and the parsed mSlot, so the view setup must
        // have set them beforehand.
        showProgressDialog();
        KFRetrofitRequest request = KFAPIManager.getConfirmReservationRequest(getApplicationContext(), scheduleInfo.getId(), mReservationType, Integer.parseInt(mSlot));
        mSpiceManager.execute(request, new RequestListener<ConfirmReservationResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // The error text prefers the server's message, then its error field, then the
                // generic creation failure text. Causes other than a RetrofitError always get the
                // generic text.
                if (spiceException.getCause() instanceof RetrofitError) {
                    StandardErrorResponse errorResponse = KFAPIManager.processRetrofitError((RetrofitError) spiceException.getCause());
                    String errorMsg = getString(R.string.msg_reservation_create_failure);
                    if (errorResponse != null) {
                        if (!TextUtils.isEmpty(errorResponse.message)) {
                            errorMsg = errorResponse.message;
                        } else if (!TextUtils.isEmpty(errorResponse.error)) {
                            errorMsg = errorResponse.error;
                        }
                    }
                    Utils.showMessageDialog(ConfirmReservationActivity.this, errorMsg);
                } else {
                    Utils.showMessageDialog(ConfirmReservationActivity.this, R.string.msg_reservation_create_failure);
                }
                dismissProgressDialog();
            }

            @Override
            public void onRequestSuccess(ConfirmReservationResponse confirmReservationResponse) {
                dismissProgressDialog();

                // A response without a reservation only closes the progress dialog and leaves the
                // screen open.
                if (confirmReservationResponse != null && confirmReservationResponse.getReservation() != null) {
                    ReservationInfo reservationInfo = confirmReservationResponse.getReservation();
                    // The prompt is passed on only when the server asks for it and gives non-empty
                    // text.
                    if (confirmReservationResponse.isConfirmation_prompt() && !TextUtils.isEmpty(confirmReservationResponse.getConfirmation_message())) {
                        finishAfterReservationConfirmation(reservationInfo, confirmReservationResponse.getConfirmation_message());
                    } else {
                        finishAfterReservationConfirmation(reservationInfo, null);
                    }

                    // finish() does not end this method, so the analytics and AppsFlyer events
                    // still run after the result is set.
                    ReservationAnalyticsBuilder.sendReservationConfirmationEvent(NewCacheManager.getUser(), reservationInfo);
                    // Appsflyer tracking
                    if (reservationInfo.getReservation_type().equals("transactional")) {
                        //Transaction
                        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Reservation Confirmed (Trance)", null);
                    } else if (reservationInfo.getReservation_type().equals("subscription")) {
                        //Subscription
                        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Reservation Confirmed (Subscription)", null);
                    }
                }
            }
        });
    }

    /**
     * Set result and notify parent with success status and reservation data
     *
     * @param reservationInfo    represents the reservation
     * @param confirmationPrompt represents the confirmation prompt response from the API
     */
    private void finishAfterReservationConfirmation(ReservationInfo reservationInfo, String confirmationPrompt) {
        // A null reservation still finishes the activity, but without setting a result.
        if (reservationInfo != null) {
            // Show alarm for classes that user has reserved
            NotificationHelper.registerNewScheduleReminder(getApplicationContext(), reservationInfo, true);

            Bundle data = new Bundle();
            // The launching intent is reused as the result, so the caller gets back its own extras
            // plus these.
            Intent intent = getIntent();

            // The reservation is returned as Gson JSON under ScheduleReservationActivity's keys,
            // not as a parcelable.
            String reservationInfoJson = GsonUtils.getGson().toJson(reservationInfo);
            data.putString(ScheduleReservationActivity.EXTRA_RESERVATION_INFO, reservationInfoJson);
            if (!TextUtils.isEmpty(confirmationPrompt)) {
                data.putString(ScheduleReservationActivity.EXTRA_PROMPT_MESSAGE, confirmationPrompt);
            }
            intent.putExtras(data);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Uses the loading, content and error views instead of the progress dialog. On success the
     * info is stored before setupCancellationContent, which reads it to choose between the warning
     * and the deadline.
     */
    private void executeGetCancellationInfoRequest(ReservationInfo reservationInfo) {
        displayLoadingView();
        KFRetrofitRequest request = KFAPIManager.getCancellationInfoRequest(getApplicationContext(), reservationInfo);
        mSpiceManager.execute(request, new RequestListener<CancellationInfo>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                displayErrorView();
            }

            @Override
            public void onRequestSuccess(CancellationInfo cancellationInfo) {
                mCancellationInfo = cancellationInfo;
                displayContentView();
                setupCancellationContent();
            }
        });
    }

    /**
     * Request API to cancel the reservation
     *
     * @param reservationInfo represents the reservation to cancel
     */
    private void executeCancelReservationRequest(ReservationInfo reservationInfo) {
        // Uses the same error-text order as the reservation request, falling back to the generic
        // API error text.
        showProgressDialog();
        KFRetrofitRequest request = KFAPIManager.getCancelReservationRequest(getApplicationContext(), reservationInfo);
        mSpiceManager.execute(request, new RequestListener<ReservationInfo>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (spiceException.getCause() instanceof RetrofitError) {
                    StandardErrorResponse errorResponse = KFAPIManager.processRetrofitError((RetrofitError) spiceException.getCause());
                    String errorMsg = getString(R.string.msg_error_api_call);
                    if (errorResponse != null) {
                        if (!TextUtils.isEmpty(errorResponse.message)) {
                            errorMsg = errorResponse.message;
                        } else if (!TextUtils.isEmpty(errorResponse.error)) {
                            errorMsg = errorResponse.error;
                        }
                    }
                    Utils.showMessageDialog(ConfirmReservationActivity.this, errorMsg);
                } else {
                    Utils.showMessageDialog(ConfirmReservationActivity.this, R.string.msg_error_api_call);
                }
                dismissProgressDialog();
            }

            @Override
            public void onRequestSuccess(ReservationInfo reservationInfo) {
                dismissProgressDialog();

                // On success with a reservation, the reminder is removed and the cancelled
                // reservation is returned as JSON with RESULT_OK. A null body leaves the screen
                // open.
                if (reservationInfo != null) {
                    // Remove cancelled reservation from alarm manager
                    NotificationHelper.unregisterNewScheduleReminder(getApplicationContext(), reservationInfo);
                    Bundle data = new Bundle();
                    Intent intent = getIntent();

                    String reservationInfoJson = GsonUtils.getGson().toJson(reservationInfo);
                    data.putString(ScheduleReservationActivity.EXTRA_RESERVATION_INFO, reservationInfoJson);
                    intent.putExtras(data);

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}

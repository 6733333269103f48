/*
 * Shows a non-cancelable dialog that offers an extra purchase for a schedule slot. newInstance
 * packs the schedule and user as parcelables, and onCreateView reads them back. setup then wires
 * and styles the two buttons before DisplayContent fills in the title, the renewal date and the
 * prices. onAttach takes the listener from the host activity first, or else from the parent
 * fragment, and holds it weakly. onClick passes only the reserve-now tap to that listener, and a
 * tap on either button closes the dialog. onStart sizes the window to the screen width minus a
 * margin on each side.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.model.Pricing;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.util.CustomHtmlTagHandler;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.Utils;

import java.lang.ref.WeakReference;

public class ExtraPurchaseDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "ExtraPurchaseDialog";
    /**
     * Prefixing the keys with the class name keeps these argument keys apart from keys other
     * classes might put in the same Bundle.
     */
    private static final String EXTRA_PREFIX = ExtraPurchaseDialog.class.getName() + ".";
    public static final String EXTRA_SCHEUDLE_INFO = EXTRA_PREFIX + "EXTRA_SCHEUDLE_INFO";
    public static final String EXTRA_USER = EXTRA_PREFIX + "EXTRA_USER";

    @BindView(R.id.extra_purchase_tv_title)
    TextView titleTextView;
    @BindView(R.id.extra_purchase_tv_next_cycle)
    TextView nextCycleTextView;
    @BindView(R.id.extra_purchase_tv_wait)
    TextView waitTextView;
    @BindView(R.id.extra_purchase_tv_discounted)
    TextView discountedTextView;
    @BindView(R.id.extra_purchase_tv_original)
    TextView originalTextView;
    @BindView(R.id.extra_purchase_tv_save)
    TextView saveTextView;
    @BindView(R.id.extra_purchase_tv_reserve_now)
    TextView reserveNowTextView;

    private ScheduleInfo mScheduleInfo;
    private User mUser;

    /**
     * A weak reference, so the dialog does not keep its host alive; it wraps null when neither
     * host implements the interface, so every get() must be null-checked.
     */
    private WeakReference<IExtraPurchaseDialogListener> mReference;

    public ExtraPurchaseDialog() {
        // Required empty public constructor
    }

    /**
     * The arguments travel in the Bundle rather than in fields because the system recreates the
     * fragment through the empty constructor and then restores only its arguments.
     */
    public static ExtraPurchaseDialog newInstance(ScheduleInfo scheduleInfo, User user) {

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_SCHEUDLE_INFO, scheduleInfo);
        args.putParcelable(EXTRA_USER, user);

        ExtraPurchaseDialog fragment = new ExtraPurchaseDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title feature has to be requested before the content view is attached, which is why
        // this comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_extra_purchase_dialog, container);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // Both fields must be filled before setup(), because DisplayContent reads the company,
        // pricing and subscription from them.
        mScheduleInfo = bundle.getParcelable(EXTRA_SCHEUDLE_INFO);
        mUser = bundle.getParcelable(EXTRA_USER);

        setup();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        FragmentActivity activity = getActivity();
        if (dialog != null && activity != null) {
            // For example, on a 1080 px wide screen where size_10 resolves to 30 px, the window is
            // 1080 - 60 = 1020 px wide.
            int width = Utils.getScreenDimension(activity).widthPixels - (2 * (int) getResources().getDimension(R.dimen.size_10));
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = getParentFragment();
        // The activity is checked before the parent fragment, so if both implement the interface
        // the activity receives the callback.
        if (context instanceof IExtraPurchaseDialogListener) {
            mReference = new WeakReference<>((IExtraPurchaseDialogListener) context);
        } else if (fragment instanceof IExtraPurchaseDialogListener) {
            mReference = new WeakReference<>((IExtraPurchaseDialogListener) fragment);
        } else {
            mReference = new WeakReference<>(null);
        }
    }


    @Override
    public void onClick(View v) {

        // Only reserve-now notifies the listener; the wait button just falls through to dismiss().
        if (v.getId() == R.id.extra_purchase_tv_reserve_now) {
            IExtraPurchaseDialogListener listener = mReference.get();
            if (listener != null) {
                listener.onReserveNow();
            }
        }

        dismiss();

    }

    private void setup() {
        // add the click listeners for the buttons
        waitTextView.setOnClickListener(this);
        reserveNowTextView.setOnClickListener(this);

        // Back presses and outside touches do not close the dialog, so the two buttons wired above
        // are the only way out.
        setCancelable(false);

        FragmentActivity activity = getActivity();
        // set custom background for wait
        waitTextView.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(activity,
                R.drawable.small_border), 0, (int) getResources().getDimension(R.dimen.static_size_2), ContextCompat.getColor(activity, R.color.white)));


        // set custom background for reserve now
        reserveNowTextView.setBackground(DrawableUtils.createShapeDrawable(0,
                (int) getResources().getDimension(R.dimen.static_size_3), 0,
                ContextCompat.getColor(getContext(),
                        R.color.light_gray), ContextCompat.getColor(getContext(),
                        R.color.clover_green)));

        DisplayContent();

    }

    private void DisplayContent() {

        //populate the title for the dialog
        titleTextView.setText(Html.fromHtml(getString(R.string.extra_purchase_title_text, mScheduleInfo.getCompany().getName())));

        //populate the next renewal date
        nextCycleTextView.setText(getString(R.string.extra_purchase_next_cycle_text, DateTimeUtil.formatRFC3339DateForDisplay(
                mUser.getSubscription().getRenewal_date(), getString(R.string.display_date_format_date))));

        // Uses the pricing entry for slot 1; if there is none, only the title and renewal date get
        // filled, and the price views keep their layout text.
        Pricing pricing = Pricing.getPricingBySlot(1, mScheduleInfo.getPricing_by_slots());
        if (pricing == null) {
            return;
        }

        // The original price and the saving are shown only for discounted pricing; otherwise those
        // views keep the visibility set in the layout.
        if (pricing.isDiscounted()) {

            //update original price and add strikethrough
            originalTextView.setVisibility(View.VISIBLE);
            // The original price is wrapped in a strike tag and parsed with CustomHtmlTagHandler,
            // so it displays struck through next to the discounted price.
            Spanned ss = Html.fromHtml(String.format("<strike>%1$s</strike>",
                    pricing.getOriginal_price()), null, new CustomHtmlTagHandler());
            originalTextView.setText(ss);

            //update saving
            saveTextView.setVisibility(View.VISIBLE);
            saveTextView.setText(getString(R.string.transaction_save_text, pricing.getSavings()));

        }

        //update dicounted price
        discountedTextView.setText(pricing.getDiscounted_price());
    }

    /**
     * Implemented by the host activity or the parent fragment to receive the reserve-now tap
     * before the dialog dismisses itself.
     */
    public interface IExtraPurchaseDialogListener {
        void onReserveNow();
    }

}

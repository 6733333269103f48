/*
 * Shows a dialog that asks the user to rate a completed reservation with stars and optional text
 * feedback, then hands the result to the host. newInstance puts the ReservationInfo into the
 * arguments, and onCreateView binds the views, reads the reservation back and calls setup to fill
 * the description. Each change on the rating bar checks that the rating is non-zero and reveals
 * the feedback section with a randomly picked question. Submitting checks the rating again, passes
 * the reservation, text and rating to the host activity if it implements IRatingDialogListener,
 * and dismisses. A back press or an outside touch does not close the dialog.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.Utils;

import java.lang.ref.WeakReference;
import java.util.Random;

public class RatingDialog  extends DialogFragment implements RatingBar.OnRatingBarChangeListener{
    public static final String TAG = RatingDialog.class.getSimpleName();
    /**
     * The class's full name plus a dot, so the argument key cannot collide with keys from other
     * classes.
     */
    private static final String EXTRA_PREFIX = RatingDialog.class.getName() + ".";
    private static final String EXTRA_RESERVATION_INFO = EXTRA_PREFIX + "EXTRA_RESERVATION_INFO";

    @BindView(R.id.rating_dialog_tv_description)
    TextView descriptionTextView;
    @BindView(R.id.rating_dialog_rb_rating)
    RatingBar ratingBar;
    @BindView(R.id.rating_dialog_tv_error)
    TextView errorTextView;
    @BindView(R.id.rating_dialog_ll_feedback)
    LinearLayout feedbackLinearLayout;
    @BindView(R.id.rating_dialog_tv_question)
    TextView questionTextView;
    @BindView(R.id.rating_dialog_et_feedback)
    EditText feedbackEditText;
    @BindView(R.id.rating_dialog_btn_submit)
    Button submitButton;

    private ReservationInfo mReservationInfo;
    /**
     * Set only when the attached context implements the listener; otherwise it stays null and
     * submitting notifies no one. The weak reference does not keep the activity from being
     * collected.
     */
    private WeakReference<IRatingDialogListener> mReference;

    public static RatingDialog newInstance(ReservationInfo reservationInfo) {
        RatingDialog ratingDialog = new RatingDialog();

        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_RESERVATION_INFO, reservationInfo);
        ratingDialog.setArguments(bundle);
        return ratingDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the window receives content, so this runs
        // before the layout is inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_rating_dialog, container);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // The reservation must have come through newInstance, because setup reads it without a
        // null check.
        if (bundle != null) {
            mReservationInfo = bundle.getParcelable(EXTRA_RESERVATION_INFO);
        }

        setup();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IRatingDialogListener) {
            mReference = new WeakReference<>((IRatingDialogListener) context);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        FragmentActivity activity = getActivity();
        // onStart can run without a dialog, for example when the fragment is not shown as a
        // dialog, or without an attached activity; sizing is skipped in both cases.
        if (dialog == null || activity == null) {
            return;
        }
        // Screen width minus a size_10 margin on each side. The margin is truncated to int before
        // doubling, so a 1080 px screen with size_10 of 27.5 px gives 1080 - 54 = 1026.
        int width = Utils.getScreenDimension(activity).widthPixels
                - ((int) getResources().getDimension(R.dimen.size_10) * 2);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The result is ignored; the call only shows or hides the error text. The feedback section
        // below still appears even for a zero rating.
        isGivenRating(rating);

        String question;
        // The comparison is strict, so 3.0 takes a question from the below list and 3.5 from the
        // above list.
        if (rating > 3.0f) {
            question = randomQuestion(getResources().getStringArray(R.array.rated_above_message));
        } else {
            question = randomQuestion(getResources().getStringArray(R.array.rated_below_message));
        }
        feedbackLinearLayout.setVisibility(View.VISIBLE);
        questionTextView.setText(question);
    }

    @OnClick(R.id.rating_dialog_btn_submit)
    void submitRating() {
        // With a zero rating the error stays visible and the dialog stays open. With any non-zero
        // rating the dialog is dismissed, even when no listener is reachable.
        if (isGivenRating(ratingBar.getRating())) {
            IRatingDialogListener dialogListener = mReference != null ? mReference.get() : null;
            if (dialogListener != null) {
                dialogListener.onSubmitRating(mReservationInfo,
                        feedbackEditText.getText().toString(),
                        ratingBar.getRating());
            }
            dismiss();
        }
    }


    private void setup() {
        FragmentActivity activity = getActivity();
        ratingBar.setOnRatingBarChangeListener(this);
        // Together with the no-title window, this makes submitting the only user path that closes
        // the dialog.
        setCancelable(false);
        ScheduleInfo classSession = mReservationInfo.getClass_session();
        // The description is filled with the company name, the activity name and the reservation's
        // RFC 3339 start time, reformatted with the week display pattern.
        descriptionTextView.setText(getString(R.string.msg_completed_activity_feedback,
                classSession.getCompany().getName(),
                classSession.getActivity().getName(),
                DateTimeUtil.formatRFC3339DateTimeForDisplay(mReservationInfo.getStart_datetime(),
                        getString(R.string.display_date_format_week))));
        feedbackEditText.setBackground(DrawableUtils.updateShapeDrawable(
                ContextCompat.getDrawable(activity, R.drawable.small_border),
                Color.TRANSPARENT,
                (int) getResources().getDimension(R.dimen.static_size_2),
                ContextCompat.getColor(activity, R.color.white)));
    }

    /**
     * The error message is set on every call, but it is shown only when the rating is exactly 0.0;
     * any other value, including half stars, counts as given.
     */
    private boolean isGivenRating(float rating) {
        boolean isGiven;
        errorTextView.setText(R.string.msg_rating_validation_error);
        if (rating == 0.0f) {
            errorTextView.setVisibility(View.VISIBLE);
            isGiven = false;
        } else {
            errorTextView.setVisibility(View.GONE);
            isGiven = true;
        }
        return isGiven;
    }

    private String randomQuestion(String[] messages) {
        // A fresh Random is created on each pick, and the result is a uniform index from 0 to
        // length - 1. An empty string array makes nextInt throw IllegalArgumentException.
        int index = new Random().nextInt(messages.length);
        return messages[index];
    }

    /**
     * Implemented by the host activity. It receives the same reservation that was passed to
     * newInstance, the feedback text (possibly empty) and the non-zero rating.
     */
    public interface IRatingDialogListener {
        void onSubmitRating(ReservationInfo reservationInfo, String feedback, float rating);
    }
}

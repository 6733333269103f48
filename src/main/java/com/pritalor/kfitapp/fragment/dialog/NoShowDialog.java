/*
 * Shows a non-cancelable dialog describing a reserved class and its absence charge before the host
 * marks it as a no-show. newInstance puts the NoShowInfo into the arguments. onCreateView binds
 * the views, reads the info back and lets setup fill them, and onStart sizes the window. Tapping
 * OK hands the same NoShowInfo to the listener chosen in onAttach, then dismisses.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.model.Activity;
import com.pritalor.kfitapp.model.Company;
import com.pritalor.kfitapp.model.NoShowInfo;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.Utils;

import java.lang.ref.WeakReference;

/**
 * Fragment to display details of the no show charge before marking a class as no show
 *
 */
public class NoShowDialog extends DialogFragment {	
	public static final String TAG = "NoShowDialog";
	
	private static final String EXTRA_PREFIX = NoShowDialog.class.getName() + ".";
	public static final String EXTRA_NO_SHOW_INFO = EXTRA_PREFIX + "EXTRA_NO_SHOW_INFO";
	
	@BindView(R.id.no_show_iv_image) SimpleDraweeView activityImageView;
	@BindView(R.id.no_show_tv_activity_name) TextView activityNameTextView;
	@BindView(R.id.no_show_tv_company_name) TextView companyNameTextView;
	@BindView(R.id.no_show_tv_date) TextView dateTextView;
	@BindView(R.id.no_show_tv_time) TextView timeTextView;
	@BindView(R.id.no_show_tv_charge) TextView chargeTextView;
	@BindView(R.id.no_show_tv_ok) TextView okTextView;
	@BindView(R.id.no_show_tv_policy) TextView policyTextView;
	
	/**
	 * Held weakly so the dialog does not keep its host alive. After onAttach it is never null
	 * itself, though get() returns null when no host implements the listener.
	 */
	private WeakReference<INoShowDialogListener> mReference;
	
	private NoShowInfo mNoShowInfo;
	
	/**
	 * Arguments survive the fragment being recreated by the system, where a value set on a field
	 * would be lost.
	 */
	public static NoShowDialog newInstance (NoShowInfo noShowInfo) {
		NoShowDialog fragment = new NoShowDialog();
		Bundle bundle = new Bundle();
		bundle.putParcelable(EXTRA_NO_SHOW_INFO, noShowInfo);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title feature must be requested before the dialog's content view is set, which
		// DialogFragment does after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		final View view = inflater.inflate(R.layout.layout_no_show_dialog, container);
		ButterKnife.bind(this, view);
		// This must come after binding, since setup writes into the bound views. A null value here
		// makes setup throw on getReservation.
		mNoShowInfo = getArguments().getParcelable(EXTRA_NO_SHOW_INFO);
		setup();
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		FragmentActivity activity = getActivity();
		if (dialog == null || activity == null) {
			return;
		}
		// The width is the screen width less a size_10 margin on each side. For example, 1080 px
		// with a 30 px margin gives 1080 - 60 = 1020 px, and the height wraps the content.
		int screenWidth = Utils.getScreenDimension(activity).widthPixels - 2 * (int) getResources().getDimension(R.dimen.size_10);
		dialog.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		final Fragment parentFragment = getParentFragment();
		// The activity is checked first, so when both it and the parent fragment implement the
		// interface, the activity gets the callback.
		if (context instanceof INoShowDialogListener) {
			mReference = new WeakReference<>((INoShowDialogListener) context);
		} else if (parentFragment instanceof INoShowDialogListener) {
			mReference = new WeakReference<>((INoShowDialogListener) parentFragment);
		} else {
			mReference = new WeakReference<>(null);
		}
	}
	
	@OnClick (R.id.no_show_tv_ok)
	void onConfirmNoShow() {
		// The listener is notified before dismissal, and the dialog closes even when no listener
		// is attached.
		final INoShowDialogListener listener = mReference.get();
		if (listener != null) {
			listener.onNoShowConfirmed(mNoShowInfo);
		}
		dismiss();
	}

	/**
	 * Sets up the content before displaying in the view
	 */
	private void setup() {
		getActivity();
		// Back presses and outside touches no longer close the dialog. In this class only the OK
		// handler calls dismiss.
		setCancelable(false);
		
		policyTextView.setText(Html.fromHtml(getString(R.string.no_show_policy_url)));
        // Setting a movement method makes the links tappable and makes the TextView keep its text
        // as a Spannable, which the cast on the next line needs. The span then colors the whole
        // text white, from 0 to its length.
        policyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        ((Spannable) policyTextView.getText()).setSpan(new ForegroundColorSpan(Color.WHITE),0,policyTextView.getText().toString().length(), 0); //set color
		
		// Each level is read only when the one above exists, so missing data leaves the matching
		// views with their layout text rather than throwing.
		ReservationInfo reservationInfo = mNoShowInfo.getReservation();
		ScheduleInfo classInfo = reservationInfo == null ? null : reservationInfo.getClass_session();
		Company company = classInfo == null ? null : classInfo.getCompany();
		Activity classActivity = classInfo == null ? null : classInfo.getActivity();
		if (company != null) {
			String[] profileImages = company.getProfile_images();
			if (profileImages != null && profileImages.length > 0 && !TextUtils.isEmpty(profileImages[0])) {
				activityImageView.setImageURI(Uri.parse(profileImages[0]));
			}
			companyNameTextView.setText(company.getName());
		}
		if (classActivity != null) {
			activityNameTextView.setText(classActivity.getName());
		}
		if (reservationInfo != null) {
			// The date line uses the start date-time only. The time line formats both start and
			// end with the time pattern and joins them through the R.string.time format.
			dateTextView.setText(DateTimeUtil.formatRFC3339DateTimeForDisplay(reservationInfo.getStart_datetime(), getString(R.string.display_date_format_date)));
			String timeRange = getString(R.string.time, DateTimeUtil.formatRFC3339DateTimeForDisplay(reservationInfo.getStart_datetime(), getString(R.string.display_date_format_time)), DateTimeUtil.formatRFC3339DateTimeForDisplay(reservationInfo.getEnd_datetime(), getString(R.string.display_date_format_time)));
			timeTextView.setText(timeRange);
		}
		chargeTextView.setText(Utils.getHtmlFormattedString(mNoShowInfo.getAbsence_penalty_message()));
	}
	
	public interface INoShowDialogListener {
		void onNoShowConfirmed(NoShowInfo noShowInfo);
	}

}

/*
 * Shows a non-cancelable dialog with a promo code's details. newInstance stores the
 * ActivePromoCodeInfo and a list-view flag in the arguments. onCreateView binds the views and
 * reads both values back; setup then wires the OK button, and displayContent fills the texts and
 * shows or hides each optional row. Pressing OK passes the same info to the listener found in
 * onAttach and dismisses.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.model.ActivePromoCodeInfo;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.Utils;

import java.lang.ref.WeakReference;

/**
 * A fragment to display details of the promo code
 *
 */
public class PromoCodeDetailDialog extends DialogFragment implements View.OnClickListener {
	public static final String TAG = "PromoCodeDetailDialog";
	
	private static final String EXTRA_PREFIX = PromoCodeDetailDialog.class.getName() + ".";
	public static final String EXTRA_PROMO_CODE_INFO = EXTRA_PREFIX + "EXTRA_PROMO_CODE_INFO";
	public static final String EXTRA_IS_FROM_LIST_VIEW = EXTRA_PREFIX + "EXTRA_IS_FROM_LIST_VIEW";

	@BindView(R.id.promo_code_dialog_ll_header) LinearLayout headerLinearLayout;
	@BindView(R.id.promo_code_dialog_tv_name) TextView nameTextView;
	@BindView(R.id.promo_code_dialog_tv_marketing) TextView marketingTextView;
	@BindView(R.id.promo_code_dialog_tv_description) TextView descriptionTextView;
	@BindView(R.id.promo_code_dialog_ll_expiry) LinearLayout expiredLinearLayout;
	@BindView(R.id.promo_code_dialog_tv_expired_date) TextView expiredDateTextView;
	@BindView(R.id.promo_code_dialog_ll_amount) LinearLayout amountLinearLayout;
	@BindView(R.id.promo_code_dialog_tv_amount) TextView amountTextView;
	@BindView(R.id.promo_code_dialog_btn_ok) Button okButton;
	@BindView(R.id.promo_code_dialog_tv_first_time) TextView firstTimeTextView;
	
	/**
	 * Held weakly so the dialog does not keep its host alive. It wraps null when neither the
	 * activity nor the parent fragment implements the listener.
	 */
	private WeakReference<IPromoCodeDialogListener> mReference;
	
	/**
	 * This must be non-null, because displayContent dereferences it without checks.
	 */
	private ActivePromoCodeInfo mActivePromoCodeInfo;
	
	/**
	 * When true, the header is hidden. It defaults to false if the argument is missing.
	 */
	private boolean isFromListView;
	
	public static PromoCodeDetailDialog newInstance (ActivePromoCodeInfo promoCodeInfo, boolean isFromListView) {
		PromoCodeDetailDialog fragment = new PromoCodeDetailDialog();
		Bundle bundle = new Bundle();
		bundle.putParcelable(EXTRA_PROMO_CODE_INFO, promoCodeInfo);
		bundle.putBoolean(EXTRA_IS_FROM_LIST_VIEW, isFromListView);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requested before the dialog's content view is set, which DialogFragment does after
		// onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		final View view = inflater.inflate(R.layout.layout_promo_code_dialog, container);
		ButterKnife.bind(this, view);
		
		final Bundle bundle = getArguments();
		mActivePromoCodeInfo = bundle.getParcelable(EXTRA_PROMO_CODE_INFO);
		isFromListView = bundle.getBoolean(EXTRA_IS_FROM_LIST_VIEW, false);

		// Both calls need the bound views and the fields read above, but neither depends on the
		// other's result.
		setup();
		displayContent();
		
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
		// The width is the screen width less a size_10 margin on each side. For example, 1080 - 2
		// × 30 = 1020 px with a 30 px margin, and the height wraps the content.
		int screenWidth = Utils.getScreenDimension(activity).widthPixels - 2 * (int) getResources().getDimension(R.dimen.size_10);
		dialog.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		final Fragment parentFragment = getParentFragment();
		// The activity is preferred over the parent fragment when both implement the interface.
		if (context instanceof IPromoCodeDialogListener) {
			mReference = new WeakReference<>((IPromoCodeDialogListener) context);
		} else if (parentFragment instanceof IPromoCodeDialogListener) {
			mReference = new WeakReference<>((IPromoCodeDialogListener) parentFragment);
		} else {
			mReference = new WeakReference<>(null);
		}
	}

	@Override
	public void onClick(View v) {
		final IPromoCodeDialogListener listener = mReference.get();
		if (listener != null) {
			listener.onPromoCodeConfirmed(mActivePromoCodeInfo);
		}
		dismiss();
	}

	/**
	 * Sets up the content before displaying in the view
	 */
	private void setup() {
		// Back presses and outside touches do not close the dialog, so in this class OK is the
		// only path to dismiss.
		setCancelable(false);
		okButton.setOnClickListener(this);
	}
	
	private void displayContent () {
		// Each optional part is set to VISIBLE or GONE explicitly in both branches, so the result
		// does not depend on the layout's default visibility.
		if (isFromListView) {
			headerLinearLayout.setVisibility(View.GONE);
		} else {
			headerLinearLayout.setVisibility(View.VISIBLE);
		}
		
		nameTextView.setText(mActivePromoCodeInfo.getCode());
		
		// The marketing, expiry and amount rows are hidden when their field is null or empty. The
		// code and discount description are always set.
		if (TextUtils.isEmpty(mActivePromoCodeInfo.getMarketing_description())) {
			marketingTextView.setVisibility(View.GONE);
		} else {
			marketingTextView.setText(mActivePromoCodeInfo.getMarketing_description());
			marketingTextView.setVisibility(View.VISIBLE);
		}
		descriptionTextView.setText(mActivePromoCodeInfo.getDiscount_description());
		
		if (mActivePromoCodeInfo.isFirst_purchase_only()) {
			firstTimeTextView.setVisibility(View.VISIBLE);
		} else {
			firstTimeTextView.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(mActivePromoCodeInfo.getExpiration_date())) {
			expiredLinearLayout.setVisibility(View.GONE);
		} else {
			expiredLinearLayout.setVisibility(View.VISIBLE);
			// The expiration is an RFC 3339 date, formatted with the short date pattern.
			expiredDateTextView.setText(DateTimeUtil.formatRFC3339DateForDisplay(mActivePromoCodeInfo.getExpiration_date(), getString(R.string.display_date_format_date_short)));
		}

		if (TextUtils.isEmpty(mActivePromoCodeInfo.getDiscount())) {
			amountLinearLayout.setVisibility(View.GONE);
		} else {
			amountLinearLayout.setVisibility(View.VISIBLE);
			amountTextView.setText(mActivePromoCodeInfo.getDiscount());
		}
	}
	
	public interface IPromoCodeDialogListener {
		void onPromoCodeConfirmed(ActivePromoCodeInfo promoCodeInfo);
	}

}

/*
 * Shows the signed-in user's subscription plan, stored payment method and past receipts, and lets
 * the user add or change a card, upgrade from a basic plan, or open the support chat. onCreate
 * injects dependencies, then setup wires listeners, styles backgrounds, draws the plan section
 * from the cached user and starts the receipts and payment-methods requests. Each response stores
 * its result in a field and redraws only its own section. Adding or changing a card may first
 * fetch a client token and then hands off to PaymentManager, whose result is handled under request
 * code 98 and posted to the server. Returning from the plan screen under code 93 with a non-basic
 * choice refetches the user, receipts and payment methods.
 */
package com.pritalor.kfitapp.activity.New;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.analytics.analytics_builders.PaymentAnalyticsBuilder;
import com.pritalor.kfitapp.logic.ZopimChatComposer;
import com.pritalor.kfitapp.model.ClientToken;
import com.pritalor.kfitapp.model.PaymentMethod;
import com.pritalor.kfitapp.model.Receipt;
import com.pritalor.kfitapp.model.Subscription;
import com.pritalor.kfitapp.model.SubscriptionPlan;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.network.SubscriptionPlanFetcher;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.PaymentManager;
import com.pritalor.kfitapp.util.UIUtil;
import com.pritalor.kfitapp.util.UserFetcher;
import com.pritalor.kfitapp.util.Utils;
import com.pritalor.kfitapp.util.ViewHolder;
import com.pritalor.kfitapp.widget.CustomListView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tr.xip.errorview.ErrorView;

/**
 * Serves as the click listener for the card, plan and contact views, the item listener for the
 * receipt list, and the retry listener, where onRetry re-runs only the plan list request.
 */
public class PaymentReceiptActivity extends ProgressEnabledActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ErrorView.RetryListener {

	/**
	 * Extra keys are prefixed with the class name so they cannot clash with other screens' keys,
	 * e.g. "com.pritalor.kfitapp.activity.New.PaymentReceiptActivity.EXTRA_TITLE".
	 */
	private static final String EXTRA_PREFIX = PaymentReceiptActivity.class
			.getName() + '.';

	/**
	 * Intent extra read in onCreate and shown as the bar title.
	 */
	public static final String EXTRA_TITLE = EXTRA_PREFIX + "EXTRA_TITLE";

	@Inject
	UserFetcher mUserFetcher;

	@Inject
	SubscriptionPlanFetcher mSubscriptionPlanFetcher;

	@Inject
	ZopimChatComposer mZopimChatComposer;

	/**
	 * True after the add button, false after the change button; set in onClick before any
	 * asynchronous step and read later in the client-token and add-payment callbacks to choose the
	 * flow and the toast wording.
	 */
	private boolean isAddNewCard;

	@BindView(R.id.payment_receipt_sv_content)
	ScrollView contentScrollView;

	@BindView(R.id.payment_receipt_tv_plan)
	TextView planTextView;

	@BindView(R.id.payment_receipt_tv_no_subscription)
	TextView noSubscriptionTextView;

	@BindView(R.id.payment_receipt_tv_auto_renew)
	TextView autoRenewTextView;

	@BindView(R.id.payment_receipt_ll_credit_card)
	LinearLayout creditCardLinearLayout;

	@BindView(R.id.payment_receipt_ll_credit_card_add)
	LinearLayout addCreditCardLinearLayout;

	@BindView(R.id.payment_receipt_ll_credit_card_change)
	LinearLayout changeCreditCardLinearLayout;

	@BindView(R.id.payment_receipt_iv_credit_card_logo)
	SimpleDraweeView creditCardLogoImageView;

	@BindView(R.id.payment_receipt_tv_credit_card_no)
	TextView creditCardNoTextView;

	@BindView(R.id.payment_receipt_tv_change)
	TextView changeTextView;

	@BindView(R.id.payment_receipt_lv_payment_history)
	CustomListView paymentReceiptListView;

	@BindView(R.id.payment_receipt_ll_empty)
	LinearLayout emptyLinearLayout;

	@BindView(R.id.payment_receipt_tv_contact_us)
	TextView contactUsTextView;

	@BindView(R.id.payment_receipt_ll_downgrade)
	LinearLayout downgradeLinearLayout;

	/**
	 * Receipts from the last successful fetch, null until one succeeds; onItemClick indexes it by
	 * row position, which lines up because the adapter copies it in the same order.
	 */
	private List<Receipt> receiptArrayList;

	private PaymentManager mPaymentManager;

	/**
	 * Null before any response and after a failed fetch; displayPaymentMethodView treats null and
	 * an empty array alike by showing the add button.
	 */
	private PaymentMethod[] mPaymentMethods;
	/**
	 * Plan offered for upgrading; once set, displayBasicView draws the upgrade label directly
	 * instead of requesting the plan list.
	 */
	private SubscriptionPlan mAllAccessSubscriptionPlan;

	/**
	 * Set from the cache by checkUserType; onClick reads its city when opening the plan screen.
	 */
	private User user;

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_payment_receipt;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Injection has to happen before setup, because setup can reach mSubscriptionPlanFetcher
		// through checkUserType and displayBasicView.
		DataController.getInstance(this).getApplicationComponent().inject(this);

		setBarTitle(getIntent().getStringExtra(EXTRA_TITLE));

		setup();
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalyticsTracker.sendScreenView("Payment Receipt Screen");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// 98 is the payment flow result; 93 is the plan screen started from onClick.
		switch (requestCode) {
		case 98:
			PaymentManager.PaymentResult paymentResult = mPaymentManager
					.processPaymentResultIntent(data, resultCode);
			// A null result or one flagged with an error sends nothing to the server.
			if (paymentResult == null || paymentResult.hasError()) {
				break;
			}

			executeAddPaymentMethodsRequest(paymentResult.getNonce(),
					paymentResult.getPaymentMethod());
			break;

		case 93:
			// Back from SubscriptionActivity with a non-basic plan: reload everything
			if (null != data && data.hasExtra(SubscriptionActivity.EXTRA_IS_BASIC)  && !data.getBooleanExtra(SubscriptionActivity.EXTRA_IS_BASIC, false)) {
				// These three requests run independently; each redraws only its own section when
				// it returns.
				executeGetUserRequest();
				executeGetReceiptsRequest();
				executeGetPaymentMethodsRequest();
			}
			break;
		}

		// Every result, whatever its code, is also offered to the chat composer and then to the
		// superclass.
		mZopimChatComposer.onActivityResult(this, requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.payment_receipt_ll_credit_card_add:
			// Returns early while the view is disabled; avoidMultipleClicks is applied to the same
			// view right after the flow starts.
			if (!addCreditCardLinearLayout.isEnabled()) {
				return;
			}

			// Must be set before startUserPaymentProcess, which reads it to pick the add or the
			// change flow.
			isAddNewCard = true;

			startUserPaymentProcess();

			UIUtil.avoidMultipleClicks(addCreditCardLinearLayout);

			PaymentAnalyticsBuilder
					.sendAddPaymentMethodClickedEvent(NewCacheManager
							.getUser());
			break;
		case R.id.payment_receipt_ll_credit_card_change:
			if (!changeCreditCardLinearLayout.isEnabled()) {
				return;
			}

			isAddNewCard = false;

			startUserPaymentProcess();

			UIUtil.avoidMultipleClicks(changeCreditCardLinearLayout);
			break;
		case R.id.payment_receipt_tv_contact_us:
			// Logs a downgrade action under the account settings category, then opens the support
			// chat.
			Properties properties = new Properties();
			properties.put("Category",
					getString(R.string.category_account_settings_screen));
			properties.put(getString(R.string.key_action),
					getString(R.string.data_action_downgrade));
			AnalyticsTracker.sendTrackingEvent(getApplicationContext(),
					getString(R.string.event_subscription_clicked), properties);
			mZopimChatComposer.openMessageComposer(this);
			break;
		case R.id.payment_receipt_tv_plan:
			// displayAllAccessView disables this view, so only basic users reach the plan screen
			// from here.
			if (!planTextView.isEnabled()) {
				return;
			}

			UIUtil.avoidMultipleClicks(planTextView);

			Intent intent = new Intent(getApplicationContext(),
					SubscriptionActivity.class);
			intent.putExtra(SubscriptionActivity.EXTRA_CITY, user.getCity());
			// The result comes back in onActivityResult under code 93.
			startActivityForResult(intent, 93);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes receiptArrayList directly for the receipt's title and URL.
		Intent intent = new Intent(getApplicationContext(),
				WebViewActivity.class);
		intent.putExtra(WebViewActivity.EXTRA_TITLE,
				receiptArrayList.get(position).getTitle());
		intent.putExtra(WebViewActivity.EXTRA_URL,
				receiptArrayList.get(position).getUrl());
		startActivity(intent);
	}

	@Override
	public void onRetry() {
		// Only the plan list request switches to the error view, so it is the only one retried
		// here.
		executeListSubscriptionPlanRequest();
	}

	private void setup() {
		paymentReceiptListView.setOnItemClickListener(this);
		addCreditCardLinearLayout.setOnClickListener(this);
		changeCreditCardLinearLayout.setOnClickListener(this);
		planTextView.setOnClickListener(this);
		contactUsTextView.setOnClickListener(this);

		// Card area gets a left-to-right gradient between the two card background colors.
		creditCardLinearLayout
				.setBackground(DrawableUtils.createGradientDrawable(
						GradientDrawable.Orientation.LEFT_RIGHT,
						0,
						0,
						ContextCompat.getColor(getApplicationContext(),
								R.color.payment_receipt_credit_card_bg_start),
						ContextCompat.getColor(getApplicationContext(),
								R.color.payment_receipt_credit_card_bg_end)));

		changeTextView.setBackground(DrawableUtils.updateShapeDrawable(
				ContextCompat.getDrawable(getApplicationContext(),
						R.drawable.small_border), 0,
				(int) getResources().getDimension(R.dimen.static_size_2),
				ContextCompat.getColor(getApplicationContext(), R.color.white)));

		// One shape drawable serves as the ripple base for both the add and change buttons.
		GradientDrawable shapeDrawable = DrawableUtils.createShapeDrawable(0,
				(int) getResources().getDimension(R.dimen.static_size_2), 0,
				ContextCompat.getColor(getApplicationContext(),
						R.color.light_gray), ContextCompat.getColor(
						getApplicationContext(), R.color.white));
		addCreditCardLinearLayout.setBackground(DrawableUtils
				.createRippleDrawable(
						shapeDrawable,
						ContextCompat.getColor(getApplicationContext(),
								R.color.color_primary)));

		changeCreditCardLinearLayout.setBackground(DrawableUtils
				.createRippleDrawable(
						shapeDrawable,
						ContextCompat.getColor(getApplicationContext(),
								R.color.color_primary)));

		planTextView.setBackground(DrawableUtils.createRippleDrawable(
				new ColorDrawable(ContextCompat.getColor(
						getApplicationContext(), R.color.white)),
				ContextCompat.getColor(getApplicationContext(),
						R.color.color_primary)));

		contactUsTextView.setBackground(DrawableUtils.createRippleDrawable(
				new ColorDrawable(ContextCompat.getColor(
						getApplicationContext(), R.color.white)),
				ContextCompat.getColor(getApplicationContext(),
						R.color.color_primary)));

		mPaymentManager = PaymentManager.newInstance(1);

		// The plan section is drawn from the cached user before any network call; receipts and
		// payment methods fill in asynchronously.
		checkUserType();

		executeGetReceiptsRequest();
		executeGetPaymentMethodsRequest();
	}

	/**
	 * Reads the user from the cache, not from a fetched value; executeGetUserRequest calls it
	 * again after a successful fetch.
	 */
	private void checkUserType() {
		user = NewCacheManager.getUser();
		Subscription subscription = user.getSubscription();
		if (user.isAllAccessUser()) {
			displayAllAccessView(subscription);
		}
		else {
			displayBasicView();
		}
	}

	private void displayBasicView() {

		// With no plan cached, the plan request runs and its success sets the field and calls this
		// method again, which then takes the else branch.
		if (mAllAccessSubscriptionPlan == null) {
			executeListSubscriptionPlanRequest();
		}
		else {
			// Basic users can tap the plan text to upgrade; the label carries the plan's
			// first-month price.
			planTextView.setEnabled(true);
			noSubscriptionTextView.setVisibility(View.VISIBLE);
			planTextView
					.setText(getString(
							R.string.payment_receipt_upgrade,
							mAllAccessSubscriptionPlan
									.getFirst_month_price()));
			autoRenewTextView.setVisibility(View.GONE);
			downgradeLinearLayout.setVisibility(View.GONE);
		}
	}

	private void displayAllAccessView(Subscription subscription) {
		// Disabled so tapping the current plan name does nothing for all-access users.
		planTextView.setEnabled(false);
		noSubscriptionTextView.setVisibility(View.GONE);
		planTextView.setText(subscription.getSubscription_plan().getName());
		autoRenewTextView.setVisibility(View.VISIBLE);
		downgradeLinearLayout.setVisibility(View.VISIBLE);
		// A cancelled subscription shows its end date in the full date format and hides contact
		// us; otherwise the renewal date uses the short format and contact us stays available for
		// downgrading.
		if ("cancelled".equalsIgnoreCase(subscription.getStatus())) {
			autoRenewTextView
					.setText(getString(
							R.string.msg_subscription_downgrade,
							DateTimeUtil
									.formatRFC3339DateTimeForDisplay(
											subscription.getRenewal_date(),
											getString(R.string.display_date_format_date))));
			contactUsTextView.setVisibility(View.GONE);
		}
		else {
			autoRenewTextView
					.setText(getString(
							R.string.msg_subscription_renewal,
							DateTimeUtil
									.formatRFC3339DateTimeForDisplay(
											subscription.getRenewal_date(),
											getString(R.string.display_date_format_date_short))));
			contactUsTextView.setVisibility(View.VISIBLE);
		}
	}

	private void displayPaymentMethodView() {
		creditCardLinearLayout.setVisibility(View.VISIBLE);
		// Uses the first method flagged primary and falls back to the first element when none is,
		// e.g. [card, paypal(primary)] shows the PayPal entry.
		if (mPaymentMethods != null && mPaymentMethods.length > 0) {

			PaymentMethod paymentMethod = mPaymentMethods[0];
			for (PaymentMethod paymentMethodFromServer : mPaymentMethods) {
				if (paymentMethodFromServer.isPrimary() == true) {
					paymentMethod = paymentMethodFromServer;
					break;
				}
			}
			addCreditCardLinearLayout.setVisibility(View.GONE);
			changeCreditCardLinearLayout.setVisibility(View.VISIBLE);
			String logo = paymentMethod.getLogo();
			// With an empty logo the image view keeps whatever it showed before.
			if (!TextUtils.isEmpty(logo)) {
				creditCardLogoImageView.setImageURI(Uri.parse(logo));
			}
			// PayPal identifiers are shown as they are; every other kind goes through the
			// last-four-digits card template.
			if ("paypal".equals(paymentMethod.getKind())) {
				creditCardNoTextView.setText(paymentMethod.getIdentifier());
			}
			else {
				creditCardNoTextView.setText(getString(
						R.string.msg_credit_card_last_4,
						paymentMethod.getIdentifier()));
			}
		}
		else {
			addCreditCardLinearLayout.setVisibility(View.VISIBLE);
			changeCreditCardLinearLayout.setVisibility(View.GONE);
		}
	}

	private void displayReceiptsView() {
		// Null and empty both show the empty state; a failed fetch leaves the field untouched, so
		// an earlier list, if any, is drawn again.
		if (receiptArrayList != null && !receiptArrayList.isEmpty()) {
			paymentReceiptListView.setVisibility(View.VISIBLE);
			paymentReceiptListView.setAdapter(new PaymentReceiptAdapter(
					receiptArrayList));
			emptyLinearLayout.setVisibility(View.GONE);
		}
		else {
			paymentReceiptListView.setVisibility(View.GONE);
			emptyLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("RxLeakedSubscription")
	private void executeListSubscriptionPlanRequest() {
		// doOnSubscribe posts the loading view to the UI thread; results arrive on the main thread
		// through observeOn, and bindToLifecycle ties the stream to the activity's lifecycle.
		mSubscriptionPlanFetcher
				.fetchSubscriptionPlan()
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								displayLoadingView();
							}
						});
					}
				}).compose(this.<List<SubscriptionPlan>> bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<SubscriptionPlan>>() {
					@Override
					public void call(
							List<SubscriptionPlan> subscriptionPlans) {
						// Takes the first plan whose type is all_access or trial, ignoring case.
						for (SubscriptionPlan subscriptionPlan : subscriptionPlans) {
							String planType = subscriptionPlan.getPlan_type();
							if ("all_access".equalsIgnoreCase(planType)
									|| "trial".equalsIgnoreCase(planType)) {
								mAllAccessSubscriptionPlan = subscriptionPlan;
								break;
							}
						}

						// The content view is restored before the basic section is redrawn.
						displayContentView();
						displayBasicView();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						displayErrorView();
					}
				});

	}

	@SuppressLint("RxLeakedSubscription")
	private void executeGetUserRequest() {
		// A progress dialog covers the fetch, and both the success and error paths dismiss it.
		showProgressDialog();
		mUserFetcher.fetchUser(this)
				.compose(this.<User> bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<User>() {
					@Override
					public void call(User user) {
						dismissProgressDialog();
						// The fetched User argument is not used here; checkUserType reads the
						// cached user instead.
						checkUserType();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						dismissProgressDialog();
					}
				});
	}

	private void executeGetReceiptsRequest() {
		KFRetrofitRequest kfRetrofitRequest = KFAPIManager
				.getReceiptRequest(getApplicationContext());
		mSpiceManager.execute(kfRetrofitRequest,
				new RequestListener<Receipt[]>() {
					@Override
					public void onRequestFailure(SpiceException spiceException) {
						displayReceiptsView();
					}

					@Override
					public void onRequestSuccess(Receipt[] receipts) {
						// Wrapped in a list so onItemClick can look receipts up by position.
						receiptArrayList = new ArrayList<>(
								Arrays.asList(receipts));
						displayReceiptsView();
					}
				});
	}

	/**
	 * Posts the nonce from the payment flow; on success the returned methods replace
	 * mPaymentMethods and the card section is redrawn without a separate fetch.
	 */
	private void executeAddPaymentMethodsRequest(String nonce,
			String device_data) {
		showProgressDialog();
		KFRetrofitRequest kfRetrofitRequest = mPaymentManager
				.addPaymentMethodRequest(PaymentReceiptActivity.this, nonce,
						device_data);
		mSpiceManager.execute(kfRetrofitRequest,
				new RequestListener<PaymentMethod[]>() {
					@Override
					public void onRequestFailure(SpiceException spiceException) {
						dismissProgressDialog();

						// isAddNewCard chooses add versus change wording in both callbacks.
						if (isAddNewCard) {
							Toast.makeText(getApplicationContext(),
									R.string.add_payment_failed_msg,
									Toast.LENGTH_SHORT).show();
						}
						else {
							Toast.makeText(getApplicationContext(),
									R.string.add_payment_change_failed_msg,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onRequestSuccess(PaymentMethod[] payment_methods) {
						dismissProgressDialog();

						if (isAddNewCard) {
							Toast.makeText(getApplicationContext(),
									R.string.add_payment_successful_msg,
									Toast.LENGTH_SHORT).show();
						}
						else {
							Toast.makeText(
									getApplicationContext(),
									R.string.add_payment_change_successful_msg,
									Toast.LENGTH_SHORT).show();
						}

						mPaymentMethods = payment_methods;

						displayPaymentMethodView();
					}
				});
	}

	private void executeGetPaymentMethodsRequest() {
		KFRetrofitRequest kfRetrofitRequest = KFAPIManager
				.getPaymentMethodsRequest(getApplicationContext());
		mSpiceManager.execute(kfRetrofitRequest,
				new RequestListener<PaymentMethod[]>() {
					@Override
					public void onRequestFailure(SpiceException spiceException) {
						// Clearing the methods on failure makes the card section show the add
						// button.
						mPaymentMethods = null;
						displayPaymentMethodView();
					}

					@Override
					public void onRequestSuccess(PaymentMethod[] payment_methods) {
						mPaymentMethods = payment_methods;
						displayPaymentMethodView();
					}
				});
	}

	private void startUserPaymentProcess() {
		// When no client token is needed the flow starts at once with a null token; otherwise the
		// token is fetched first behind a progress dialog.
		if (mPaymentManager.requireClientToken() == false) {
			if (isAddNewCard) {
				mPaymentManager.startAddPaymentMethodFlow(
						PaymentReceiptActivity.this, null);
			}
			else {
				mPaymentManager.startChangePaymentMethodFlow(
						PaymentReceiptActivity.this, null);
			}
			return;
		}

		showProgressDialog();

		KFRetrofitRequest obtainClientTokenRequest = KFAPIManager
				.getObtainClientTokenRequest(getApplicationContext());

		// Cache duration -1: always fetch a fresh client token
		mSpiceManager.execute(obtainClientTokenRequest,
				obtainClientTokenRequest.createCacheKey(),
				-1L, new RequestListener<ClientToken>() {
					@Override
					public void onRequestFailure(SpiceException spiceException) {
						dismissProgressDialog();
						Utils.showMessageDialog(PaymentReceiptActivity.this,
								R.string.msg_something_wrong);
					}

					@Override
					public void onRequestSuccess(ClientToken clientToken) {
						dismissProgressDialog();

						// A response can arrive yet carry error text; only an empty error starts
						// the flow, otherwise that text is shown in the dialog.
						if (TextUtils.isEmpty(clientToken.getError())) {

							if (isAddNewCard) {
								mPaymentManager.startAddPaymentMethodFlow(
										PaymentReceiptActivity.this,
										clientToken.getToken());
							}
							else {
								mPaymentManager.startChangePaymentMethodFlow(
										PaymentReceiptActivity.this,
										clientToken.getToken());
							}
						}
						else {
							Utils.showMessageDialog(
									PaymentReceiptActivity.this,
									getString(R.string.msg_something_wrong_details,
											clientToken.getError()));
						}
					}
				});
	}

	/**
	 * Keeps its own copy of the receipts, so later reassignment of receiptArrayList does not
	 * affect an adapter already set; a null list gives zero rows.
	 */
	private static final class PaymentReceiptAdapter extends BaseAdapter {
		private List<Receipt> mReceipts = new ArrayList<>();

		public PaymentReceiptAdapter(List<Receipt> receipts) {
			if (receipts != null) {
				mReceipts.addAll(receipts);
			}
		}

		@Override
		public int getCount() {
			return mReceipts.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position, not the Receipt; onItemClick reads the data from
			// receiptArrayList instead.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			Context context = viewGroup.getContext();
			ViewHolder.PaymentReceiptViewHolder holder;
			// Recycled row views reuse the holder stored in the tag, so inflation and view lookups
			// happen once per row view.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(
						R.layout.payment_receipt_listing_item, viewGroup, false);

				holder = new ViewHolder.PaymentReceiptViewHolder(view);
				view.setTag(holder);
			}
			else {
				holder = (ViewHolder.PaymentReceiptViewHolder) view.getTag();
			}

			Receipt receipt = mReceipts.get(i);

			// Titles may contain HTML markup; a null or empty title renders as empty text.
			holder.titleTextView.setText(Html.fromHtml(TextUtils.isEmpty(receipt
					.getTitle()) ? "" : receipt.getTitle()));
			// The second line fills one template with the short-format creation date and the
			// reference number.
			holder.dateIDTextView.setText(context.getString(
					R.string.payment_receipt_date_id, DateTimeUtil
							.formatRFC3339DateTimeForDisplay(
									receipt.getCreated_at(),
									context.getString(R.string.display_date_format_date_short)),
					receipt.getReference_number()));
			holder.priceTextView.setText(receipt.getAmount());

			return view;
		}
	}
}

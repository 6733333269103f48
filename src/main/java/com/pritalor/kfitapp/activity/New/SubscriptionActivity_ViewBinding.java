/*
 * Binds the subscription screen's views into the fields of a SubscriptionActivity and later
 * releases them. The two-argument constructor looks up each view by resource ID under a source
 * view and stores it in the matching field. The one-argument constructor uses the activity
 * window's decor view as that source. Every lookup is required, so a missing view or one of the
 * wrong type makes binding fail.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class SubscriptionActivity_ViewBinding implements Unbinder {
	/**
	 * Held only so unbind can clear the activity's fields; once it is set to null, the binding
	 * counts as cleared.
	 */
	private SubscriptionActivity target;

	@UiThread
	public SubscriptionActivity_ViewBinding(SubscriptionActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SubscriptionActivity_ViewBinding(SubscriptionActivity target, View source) {
		this.target = target;

		target.titleDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.subscription_tv_payment_title_description, "field 'titleDescriptionTextView'", TextView.class);
		target.paymentDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.subscription_tv_payment_description, "field 'paymentDescriptionTextView'", TextView.class);
		target.studioDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.subscription_tv_ton_of_studio_description, "field 'studioDescriptionTextView'", TextView.class);
		target.promoCodeTextView = Utils.findRequiredViewAsType(source, R.id.subscription_tv_promo_code, "field 'promoCodeTextView'", TextView.class);
		target.promoCodeInputEditText = Utils.findRequiredViewAsType(source, R.id.subscription_et_promo_code, "field 'promoCodeInputEditText'", EditText.class);
		target.applyButton = Utils.findRequiredViewAsType(source, R.id.subscription_btn_apply, "field 'applyButton'", Button.class);
		target.startButton = Utils.findRequiredViewAsType(source, R.id.subscription_btn_start, "field 'startButton'", Button.class);
		target.havePromoCodeButton = Utils.findRequiredViewAsType(source, R.id.have_promo_code_btn, "field 'havePromoCodeButton'", Button.class);
		target.promoCodeLinearLayout = Utils.findRequiredViewAsType(source, R.id.promo_code_ll, "field 'promoCodeLinearLayout'", LinearLayout.class);
		// root is stored as a plain View, so only its presence is checked, not its type.
		target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
	}

	/**
	 * Subclasses that override unbind must call this version so that these fields are cleared too.
	 */
	@Override
	@CallSuper
	public void unbind() {
		SubscriptionActivity target = this.target;
		// A second unbind call throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleDescriptionTextView = null;
		target.paymentDescriptionTextView = null;
		target.studioDescriptionTextView = null;
		target.promoCodeTextView = null;
		target.promoCodeInputEditText = null;
		target.applyButton = null;
		target.startButton = null;
		target.havePromoCodeButton = null;
		target.promoCodeLinearLayout = null;
		target.root = null;
	}
}

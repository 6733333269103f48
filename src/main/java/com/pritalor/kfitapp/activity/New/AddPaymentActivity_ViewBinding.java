/*
 * Looks up the six views of AddPaymentActivity by id and stores them in its fields, then clears
 * those fields again on unbind. The superclass binding handles ProgressEnabledActivity's views
 * before this class binds its own.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.widget.CreditCardEditText;

public class AddPaymentActivity_ViewBinding extends ProgressEnabledActivity_ViewBinding {
  private AddPaymentActivity target;

  @UiThread
  public AddPaymentActivity_ViewBinding(AddPaymentActivity target) {
    // The one-argument form uses the window's decor view as the root, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPaymentActivity_ViewBinding(AddPaymentActivity target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has another type.
    target.creditCardBackgroundLinearLayout = Utils.findRequiredViewAsType(source, R.id.add_payment_ll_credit_card_bg, "field 'creditCardBackgroundLinearLayout'", LinearLayout.class);
    target.creditCardLinearLayout = Utils.findRequiredViewAsType(source, R.id.add_payment_ll_credit_card, "field 'creditCardLinearLayout'", LinearLayout.class);
    target.cardNumberEditText = Utils.findRequiredViewAsType(source, R.id.add_payment_et_card_number, "field 'cardNumberEditText'", CreditCardEditText.class);
    target.expirationEditText = Utils.findRequiredViewAsType(source, R.id.add_payment_et_expiration, "field 'expirationEditText'", EditText.class);
    target.cvvEditText = Utils.findRequiredViewAsType(source, R.id.add_payment_et_cvv, "field 'cvvEditText'", EditText.class);
    target.payPalImageView = Utils.findRequiredViewAsType(source, R.id.add_payment_iv_paypal, "field 'payPalImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddPaymentActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled before super.unbind so the activity no longer holds these views.
    target.creditCardBackgroundLinearLayout = null;
    target.creditCardLinearLayout = null;
    target.cardNumberEditText = null;
    target.expirationEditText = null;
    target.cvvEditText = null;
    target.payPalImageView = null;

    super.unbind();
  }
}

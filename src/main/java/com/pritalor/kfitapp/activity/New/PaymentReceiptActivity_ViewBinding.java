/*
 * Looks up each view of the payment receipt screen in a root view and stores it in the matching
 * field of a PaymentReceiptActivity, then clears those same fields on unbind. The parent binding
 * runs first, so the loading, error and retry views are bound before this screen's own fields. On
 * unbind the order is reversed: this class clears its fields and then hands over to the parent.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.widget.CustomListView;

public class PaymentReceiptActivity_ViewBinding extends ProgressEnabledActivity_ViewBinding {
  /**
   * Set only between construction and unbind; null means the bindings are already cleared.
   */
  private PaymentReceiptActivity target;

  @UiThread
  public PaymentReceiptActivity_ViewBinding(PaymentReceiptActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentReceiptActivity_ViewBinding(PaymentReceiptActivity target, View source) {
    // Must come first, because the parent constructor binds the loading and error views that
    // ProgressEnabledActivity's display methods toggle.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the root or the view is not of the given class.
    // The quoted field text only names the field in that error message.
    target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.payment_receipt_sv_content, "field 'contentScrollView'", ScrollView.class);
    target.creditCardLinearLayout = Utils.findRequiredViewAsType(source, R.id.payment_receipt_ll_credit_card, "field 'creditCardLinearLayout'", LinearLayout.class);
    target.addCreditCardLinearLayout = Utils.findRequiredViewAsType(source, R.id.payment_receipt_ll_credit_card_add, "field 'addCreditCardLinearLayout'", LinearLayout.class);
    target.changeCreditCardLinearLayout = Utils.findRequiredViewAsType(source, R.id.payment_receipt_ll_credit_card_change, "field 'changeCreditCardLinearLayout'", LinearLayout.class);
    target.creditCardLogoImageView = Utils.findRequiredViewAsType(source, R.id.payment_receipt_iv_credit_card_logo, "field 'creditCardLogoImageView'", SimpleDraweeView.class);
    target.creditCardNoTextView = Utils.findRequiredViewAsType(source, R.id.payment_receipt_tv_credit_card_no, "field 'creditCardNoTextView'", TextView.class);
    target.changeTextView = Utils.findRequiredViewAsType(source, R.id.payment_receipt_tv_change, "field 'changeTextView'", TextView.class);
    target.noSubscriptionTextView = Utils.findRequiredViewAsType(source, R.id.payment_receipt_tv_no_subscription, "field 'noSubscriptionTextView'", TextView.class);
    target.planTextView = Utils.findRequiredViewAsType(source, R.id.payment_receipt_tv_plan, "field 'planTextView'", TextView.class);
    target.autoRenewTextView = Utils.findRequiredViewAsType(source, R.id.payment_receipt_tv_auto_renew, "field 'autoRenewTextView'", TextView.class);
    target.paymentReceiptListView = Utils.findRequiredViewAsType(source, R.id.payment_receipt_lv_payment_history, "field 'paymentReceiptListView'", CustomListView.class);
    target.emptyLinearLayout = Utils.findRequiredViewAsType(source, R.id.payment_receipt_ll_empty, "field 'emptyLinearLayout'", LinearLayout.class);
    target.downgradeLinearLayout = Utils.findRequiredViewAsType(source, R.id.payment_receipt_ll_downgrade, "field 'downgradeLinearLayout'", LinearLayout.class);
    target.contactUsTextView = Utils.findRequiredViewAsType(source, R.id.payment_receipt_tv_contact_us, "field 'contactUsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentReceiptActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its references to the view tree.
    target.contentScrollView = null;
    target.creditCardLinearLayout = null;
    target.addCreditCardLinearLayout = null;
    target.changeCreditCardLinearLayout = null;
    target.creditCardLogoImageView = null;
    target.creditCardNoTextView = null;
    target.changeTextView = null;
    target.noSubscriptionTextView = null;
    target.planTextView = null;
    target.autoRenewTextView = null;
    target.paymentReceiptListView = null;
    target.emptyLinearLayout = null;
    target.downgradeLinearLayout = null;
    target.contactUsTextView = null;

    // Runs last, so the parent's fields and retry listener are released after this class's own.
    super.unbind();
  }
}

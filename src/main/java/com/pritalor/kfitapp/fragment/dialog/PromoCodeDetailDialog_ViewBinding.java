/*
 * Binds the views of the promo code detail dialog's layout to the matching fields of a
 * PromoCodeDetailDialog, and later clears them. The constructor looks up each view by resource id
 * inside the given source view; Butter Knife's lookup throws if a view is missing or has the wrong
 * type. The unbind method clears the stored target first and then sets every bound field back to
 * null, so each binding can be released only once.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class PromoCodeDetailDialog_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind uses a null value to detect a
   * repeated call.
   */
  private PromoCodeDetailDialog target;

  @UiThread
  public PromoCodeDetailDialog_ViewBinding(PromoCodeDetailDialog target, View source) {
    this.target = target;

    // The quoted text names the field only for the exception message Butter Knife throws when the
    // id is absent from the source view or the view is not a LinearLayout.
    target.headerLinearLayout = Utils.findRequiredViewAsType(source, R.id.promo_code_dialog_ll_header, "field 'headerLinearLayout'", LinearLayout.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.promo_code_dialog_tv_name, "field 'nameTextView'", TextView.class);
    target.marketingTextView = Utils.findRequiredViewAsType(source, R.id.promo_code_dialog_tv_marketing, "field 'marketingTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.promo_code_dialog_tv_description, "field 'descriptionTextView'", TextView.class);
    target.firstTimeTextView = Utils.findRequiredViewAsType(source, R.id.promo_code_dialog_tv_first_time, "field 'firstTimeTextView'", TextView.class);
    target.expiredLinearLayout = Utils.findRequiredViewAsType(source, R.id.promo_code_dialog_ll_expiry, "field 'expiredLinearLayout'", LinearLayout.class);
    target.expiredDateTextView = Utils.findRequiredViewAsType(source, R.id.promo_code_dialog_tv_expired_date, "field 'expiredDateTextView'", TextView.class);
    target.amountLinearLayout = Utils.findRequiredViewAsType(source, R.id.promo_code_dialog_ll_amount, "field 'amountLinearLayout'", LinearLayout.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.promo_code_dialog_tv_amount, "field 'amountTextView'", TextView.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.promo_code_dialog_btn_ok, "field 'okButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoCodeDetailDialog target = this.target;
    // A second unbind call fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared, so any later unbind call hits
    // the check above.
    this.target = null;

    target.headerLinearLayout = null;
    target.nameTextView = null;
    target.marketingTextView = null;
    target.descriptionTextView = null;
    target.firstTimeTextView = null;
    target.expiredLinearLayout = null;
    target.expiredDateTextView = null;
    target.amountLinearLayout = null;
    target.amountTextView = null;
    target.okButton = null;
  }
}

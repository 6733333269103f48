/*
 * Binds the date-and-id, title and price text views of a PaymentReceiptViewHolder from a receipt
 * row view, and unbind clears them again. unbind may be called once; the binding's only state is
 * its holder reference, which unbind sets to null.
 */
package com.pritalor.kfitapp.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class ViewHolder$PaymentReceiptViewHolder_ViewBinding implements Unbinder {
  private ViewHolder.PaymentReceiptViewHolder target;

  @UiThread
  public ViewHolder$PaymentReceiptViewHolder_ViewBinding(ViewHolder.PaymentReceiptViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException naming dateIDTextView if this id is missing from source or the
    // view is not a TextView.
    target.dateIDTextView = Utils.findRequiredViewAsType(source, R.id.listing_payment_receipt_tv_date_id, "field 'dateIDTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.listing_payment_receipt_tv_title, "field 'titleTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.listing_payment_receipt_tv_price, "field 'priceTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.PaymentReceiptViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateIDTextView = null;
    target.titleTextView = null;
    target.priceTextView = null;
  }
}

/*
 * Binds twelve views of a ReservationsViewHolder from a reservation row: a Fresco icon, ten text
 * views for status, name, quantity, company, branch, date, time, and the calendar, call and
 * direction labels, and an action linear layout. The constructor assigns them in order into the
 * holder's public fields; unbind, valid once, drops the holder and resets the same twelve fields
 * to null.
 */
package com.pritalor.kfitapp.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;

public class ViewHolder$ReservationsViewHolder_ViewBinding implements Unbinder {
  private ViewHolder.ReservationsViewHolder target;

  /**
   * Must be called on the main thread; every id is searched for inside source only.
   */
  @UiThread
  public ViewHolder$ReservationsViewHolder_ViewBinding(ViewHolder.ReservationsViewHolder target,
      View source) {
    this.target = target;

    // A Fresco SimpleDraweeView is required here; a plain ImageView with this id fails the cast
    // and throws IllegalStateException naming iconImageView.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.listing_reservations_iv_icon, "field 'iconImageView'", SimpleDraweeView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.listing_reservations_tv_status, "field 'statusTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.listing_reservations_tv_name, "field 'nameTextView'", TextView.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.listing_reservations_tv_quantity, "field 'quantityTextView'", TextView.class);
    target.companyTextView = Utils.findRequiredViewAsType(source, R.id.listing_reservations_tv_company, "field 'companyTextView'", TextView.class);
    target.branchTextView = Utils.findRequiredViewAsType(source, R.id.listing_reservations_tv_branch, "field 'branchTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.listing_reservations_tv_date, "field 'dateTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.listing_reservations_tv_time, "field 'timeTextView'", TextView.class);
    target.calendarTextView = Utils.findRequiredViewAsType(source, R.id.listing_reservations_tv_calendar, "field 'calendarTextView'", TextView.class);
    target.callTextView = Utils.findRequiredViewAsType(source, R.id.listing_reservations_tv_call, "field 'callTextView'", TextView.class);
    target.directionTextView = Utils.findRequiredViewAsType(source, R.id.listing_reservations_tv_direction, "field 'directionTextView'", TextView.class);
    // Looked up last, so a failure in any earlier lookup leaves this field unset while the prior
    // fields are already assigned.
    target.actionLinearLayout = Utils.findRequiredViewAsType(source, R.id.listing_reservations_ll_action, "field 'actionLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.ReservationsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, any further unbind call throws at the check above.
    this.target = null;

    target.iconImageView = null;
    target.statusTextView = null;
    target.nameTextView = null;
    target.quantityTextView = null;
    target.companyTextView = null;
    target.branchTextView = null;
    target.dateTextView = null;
    target.timeTextView = null;
    target.calendarTextView = null;
    target.callTextView = null;
    target.directionTextView = null;
    target.actionLinearLayout = null;
  }
}

/*
 * Binds the label and value text views of a ScheduleReservationLabelValueViewHolder from a
 * label-value row and clears them on unbind. The holder reference is the binding's only state; it
 * becomes null on the first unbind, so a second call throws.
 */
package com.pritalor.kfitapp.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class ViewHolder$ScheduleReservationLabelValueViewHolder_ViewBinding implements Unbinder {
  private ViewHolder.ScheduleReservationLabelValueViewHolder target;

  @UiThread
  public ViewHolder$ScheduleReservationLabelValueViewHolder_ViewBinding(
      ViewHolder.ScheduleReservationLabelValueViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException quoting the field name when the id is missing from source or
    // the view is not a TextView.
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.listing_schedule_reservation_label_value_tv_label, "field 'labelTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.listing_schedule_reservation_label_value_tv_value, "field 'valueTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.ScheduleReservationLabelValueViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTextView = null;
    target.valueTextView = null;
  }
}

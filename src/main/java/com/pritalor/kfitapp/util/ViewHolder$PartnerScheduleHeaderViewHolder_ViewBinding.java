/*
 * Binds the single date text view of a PartnerScheduleHeaderViewHolder from a header row and
 * clears it on unbind. The lookup throws IllegalStateException if the id is missing or the view is
 * not a TextView, and unbind throws if called twice.
 */
package com.pritalor.kfitapp.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class ViewHolder$PartnerScheduleHeaderViewHolder_ViewBinding implements Unbinder {
  private ViewHolder.PartnerScheduleHeaderViewHolder target;

  @UiThread
  public ViewHolder$PartnerScheduleHeaderViewHolder_ViewBinding(
      ViewHolder.PartnerScheduleHeaderViewHolder target, View source) {
    this.target = target;

    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_schedule_tv_date, "field 'dateTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.PartnerScheduleHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field so the check above catches a repeated call.
    this.target = null;

    target.dateTextView = null;
  }
}

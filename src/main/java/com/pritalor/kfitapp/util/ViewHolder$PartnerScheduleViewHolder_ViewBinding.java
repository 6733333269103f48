/*
 * Binds nine text views of a PartnerScheduleViewHolder from a schedule row: name, time, location,
 * distance, a save label, slots left, original and discounted prices, and an all-access label.
 * Each is found by id under source, cast to TextView and stored in the holder, and unbind, usable
 * once, releases the holder and nulls the same nine fields.
 */
package com.pritalor.kfitapp.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class ViewHolder$PartnerScheduleViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder filled by the constructor; it is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private ViewHolder.PartnerScheduleViewHolder target;

  @UiThread
  public ViewHolder$PartnerScheduleViewHolder_ViewBinding(ViewHolder.PartnerScheduleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if its id is missing or the
    // view is not a TextView; the lookups stop at the first failure, so earlier fields stay set.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_schedule_tv_name, "field 'nameTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_schedule_tv_time, "field 'timeTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_schedule_tv_location, "field 'locationTextView'", TextView.class);
    target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_schedule_tv_distance, "field 'distanceTextView'", TextView.class);
    target.saveTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_schedule_tv_save, "field 'saveTextView'", TextView.class);
    target.slotLeftTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_schedule_tv_slot_left, "field 'slotLeftTextView'", TextView.class);
    target.originalTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_schedule_tv_original, "field 'originalTextView'", TextView.class);
    target.discountedTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_schedule_tv_discounted, "field 'discountedTextView'", TextView.class);
    target.allAccessTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_schedule_tv_all_access, "field 'allAccessTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.PartnerScheduleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resetting each field releases the holder's references to the row's views.
    target.nameTextView = null;
    target.timeTextView = null;
    target.locationTextView = null;
    target.distanceTextView = null;
    target.saveTextView = null;
    target.slotLeftTextView = null;
    target.originalTextView = null;
    target.discountedTextView = null;
    target.allAccessTextView = null;
  }
}

/*
 * Binds thirteen views of a ScheduleViewHolder from a schedule row: a Fresco image, a rating bar,
 * and eleven text views for name, company, time, location, distance, rating count, save, slots
 * left, prices and all access. The constructor stores them in the holder in order, and unbind,
 * valid once, forgets the holder and nulls the same thirteen fields.
 */
package com.pritalor.kfitapp.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;

public class ViewHolder$ScheduleViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; its null state is what makes a second unbind
   * throw.
   */
  private ViewHolder.ScheduleViewHolder target;

  @UiThread
  public ViewHolder$ScheduleViewHolder_ViewBinding(ViewHolder.ScheduleViewHolder target, View source) {
    this.target = target;

    // The logoImageView field takes the view with the profile image id, which must be a
    // SimpleDraweeView or the cast check throws IllegalStateException.
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.listing_schedule_iv_profile, "field 'logoImageView'", SimpleDraweeView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.listing_schedule_tv_name, "field 'nameTextView'", TextView.class);
    target.companyTextView = Utils.findRequiredViewAsType(source, R.id.listing_schedule_tv_company, "field 'companyTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.listing_schedule_tv_time, "field 'timeTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.listing_schedule_tv_location, "field 'locationTextView'", TextView.class);
    target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.listing_schedule_tv_distance, "field 'distanceTextView'", TextView.class);
    target.ratingCountTextView = Utils.findRequiredViewAsType(source, R.id.listing_schedule_tv_rating_count, "field 'ratingCountTextView'", TextView.class);
    // The rating bar is checked against RatingBar while every other lookup here expects a
    // TextView, and any missing id throws naming its field.
    target.reviewRatingBar = Utils.findRequiredViewAsType(source, R.id.listing_schedule_rb_review, "field 'reviewRatingBar'", RatingBar.class);
    target.saveTextView = Utils.findRequiredViewAsType(source, R.id.listing_schedule_tv_save, "field 'saveTextView'", TextView.class);
    target.slotLeftTextView = Utils.findRequiredViewAsType(source, R.id.listing_schedule_tv_slot_left, "field 'slotLeftTextView'", TextView.class);
    target.originalTextView = Utils.findRequiredViewAsType(source, R.id.listing_schedule_tv_original, "field 'originalTextView'", TextView.class);
    target.discountedTextView = Utils.findRequiredViewAsType(source, R.id.listing_schedule_tv_discounted, "field 'discountedTextView'", TextView.class);
    target.allAccessTextView = Utils.findRequiredViewAsType(source, R.id.listing_schedule_tv_all_access, "field 'allAccessTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.ScheduleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the field resets, so the holder can no longer be reached from this binding.
    this.target = null;

    target.logoImageView = null;
    target.nameTextView = null;
    target.companyTextView = null;
    target.timeTextView = null;
    target.locationTextView = null;
    target.distanceTextView = null;
    target.ratingCountTextView = null;
    target.reviewRatingBar = null;
    target.saveTextView = null;
    target.slotLeftTextView = null;
    target.originalTextView = null;
    target.discountedTextView = null;
    target.allAccessTextView = null;
  }
}

/*
 * Binds seven views of a PartnerOutletViewHolder from a row view: a Fresco logo, a rating bar, and
 * five text views for the partner name, the counts, a name and distance. The constructor writes
 * them into the holder in declaration order, and unbind, valid once, forgets the holder and nulls
 * the same seven fields.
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

public class ViewHolder$PartnerOutletViewHolder_ViewBinding implements Unbinder {
  private ViewHolder.PartnerOutletViewHolder target;

  /**
   * Must run on the main thread, as UiThread marks; source is the row view, and each id is looked
   * up only within it.
   */
  @UiThread
  public ViewHolder$PartnerOutletViewHolder_ViewBinding(ViewHolder.PartnerOutletViewHolder target,
      View source) {
    this.target = target;

    // Any missing id or mismatched type throws IllegalStateException quoting the field name, and
    // fields bound before it stay assigned.
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.listing_partner_outlet_iv_logo, "field 'logoImageView'", SimpleDraweeView.class);
    target.partnerNameTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_outlet_tv_partner_name, "field 'partnerNameTextView'", TextView.class);
    target.reviewRatingBar = Utils.findRequiredViewAsType(source, R.id.listing_partner_outlet_rb_review, "field 'reviewRatingBar'", RatingBar.class);
    target.ratingCountTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_outlet_tv_rating_count, "field 'ratingCountTextView'", TextView.class);
    target.reviewCountTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_outlet_tv_review_count, "field 'reviewCountTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_outlet_tv_name, "field 'nameTextView'", TextView.class);
    target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_outlet_tv_distance, "field 'distanceTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.PartnerOutletViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the resets, so the holder can no longer be reached through this binding.
    this.target = null;

    target.logoImageView = null;
    target.partnerNameTextView = null;
    target.reviewRatingBar = null;
    target.ratingCountTextView = null;
    target.reviewCountTextView = null;
    target.nameTextView = null;
    target.distanceTextView = null;
  }
}

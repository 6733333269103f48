/*
 * Binds fourteen views of a DiscoveryViewHolder from a source view: a container, an image, text
 * views for distance, activity, prices, access, company and outlet, a rating block, and a
 * horizontal scroll area with its inner layout. The constructor assigns them in order into the
 * holder's public fields, and unbind, allowed once, drops the holder and sets the same fourteen
 * fields back to null.
 */
package com.pritalor.kfitapp.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;

public class ViewHolder$DiscoveryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it stays set until unbind, and null afterwards marks
   * the binding as cleared.
   */
  private ViewHolder.DiscoveryViewHolder target;

  @UiThread
  public ViewHolder$DiscoveryViewHolder_ViewBinding(ViewHolder.DiscoveryViewHolder target, View source) {
    this.target = target;

    // Uses findRequiredView without a type argument because the holder declares this field as a
    // plain View, so any view class with this id is accepted and only a missing id throws.
    target.containerLinearLayout = Utils.findRequiredView(source, R.id.listing_discovery_ll_container, "field 'containerLinearLayout'");
    // SimpleDraweeView comes from the Fresco library; a view with this id of any other type makes
    // the cast check throw IllegalStateException.
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.listing_discovery_iv_profile, "field 'profileImageView'", SimpleDraweeView.class);
    target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.listing_discovery_tv_distance, "field 'distanceTextView'", TextView.class);
    target.activityNameTextView = Utils.findRequiredViewAsType(source, R.id.listing_discovery_tv_activity_name, "field 'activityNameTextView'", TextView.class);
    target.discountedTextView = Utils.findRequiredViewAsType(source, R.id.listing_discovery_tv_discounted_price, "field 'discountedTextView'", TextView.class);
    target.originalTextView = Utils.findRequiredViewAsType(source, R.id.listing_discovery_tv_original_price, "field 'originalTextView'", TextView.class);
    target.allAccessTextView = Utils.findRequiredViewAsType(source, R.id.listing_discovery_tv_all_access, "field 'allAccessTextView'", TextView.class);
    target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.listing_discovery_tv_company_name, "field 'companyNameTextView'", TextView.class);
    target.outletNameTextView = Utils.findRequiredViewAsType(source, R.id.listing_discovery_tv_outlet_name, "field 'outletNameTextView'", TextView.class);
    target.ratingLinearLayout = Utils.findRequiredViewAsType(source, R.id.listing_discovery_ll_rating, "field 'ratingLinearLayout'", LinearLayout.class);
    target.reviewRatingBar = Utils.findRequiredViewAsType(source, R.id.listing_discovery_rb_rating, "field 'reviewRatingBar'", RatingBar.class);
    target.ratingCountTextView = Utils.findRequiredViewAsType(source, R.id.listing_discovery_tv_rating_count, "field 'ratingCountTextView'", TextView.class);
    target.otherDaysScrollView = Utils.findRequiredViewAsType(source, R.id.listing_discovery_sv_other_days, "field 'otherDaysScrollView'", HorizontalScrollView.class);
    target.otherDaysLinearLayout = Utils.findRequiredViewAsType(source, R.id.listing_discovery_ll_other_days, "field 'otherDaysLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.DiscoveryViewHolder target = this.target;
    // Reading the field into a local first lets the reference be cleared before the holder's
    // fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerLinearLayout = null;
    target.profileImageView = null;
    target.distanceTextView = null;
    target.activityNameTextView = null;
    target.discountedTextView = null;
    target.originalTextView = null;
    target.allAccessTextView = null;
    target.companyNameTextView = null;
    target.outletNameTextView = null;
    target.ratingLinearLayout = null;
    target.reviewRatingBar = null;
    target.ratingCountTextView = null;
    target.otherDaysScrollView = null;
    target.otherDaysLinearLayout = null;
  }
}

/*
 * Binds the logo image view, the name, date and comment text views, and the rating bar of a
 * PartnerReviewViewHolder from a review row view. unbind, allowed once, drops the holder and
 * resets all five fields to null.
 */
package com.pritalor.kfitapp.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class ViewHolder$PartnerReviewViewHolder_ViewBinding implements Unbinder {
  private ViewHolder.PartnerReviewViewHolder target;

  @UiThread
  public ViewHolder$PartnerReviewViewHolder_ViewBinding(ViewHolder.PartnerReviewViewHolder target,
      View source) {
    this.target = target;

    // Typed as a plain ImageView, so any ImageView subclass with this id, including a Fresco
    // SimpleDraweeView, passes the cast check; a missing id throws IllegalStateException.
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.listing_partner_review_iv_logo, "field 'logoImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_review_tv_name, "field 'nameTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_review_tv_date, "field 'dateTextView'", TextView.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_review_tv_comment, "field 'commentTextView'", TextView.class);
    // The rating bar is looked up last, so a failure on it leaves the four earlier fields set.
    target.reviewRatingBar = Utils.findRequiredViewAsType(source, R.id.listing_partner_review_rb_review, "field 'reviewRatingBar'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.PartnerReviewViewHolder target = this.target;
    // A second unbind sees null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoImageView = null;
    target.nameTextView = null;
    target.dateTextView = null;
    target.commentTextView = null;
    target.reviewRatingBar = null;
  }
}

/*
 * Binds six views of a FavouritesViewHolder from a row view: a Fresco logo image, the partner
 * name, a rating bar, rating and review counts, and distance. Each view is found by id under
 * source and cast to the field's type, and unbind, callable once, releases the holder and nulls
 * all six fields.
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

public class ViewHolder$FavouritesViewHolder_ViewBinding implements Unbinder {
  private ViewHolder.FavouritesViewHolder target;

  @UiThread
  public ViewHolder$FavouritesViewHolder_ViewBinding(ViewHolder.FavouritesViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type throws IllegalStateException, and its message uses
    // the quoted field description.
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.listing_favourites_iv_logo, "field 'logoImageView'", SimpleDraweeView.class);
    target.partnerNameTextView = Utils.findRequiredViewAsType(source, R.id.listing_favourites_tv_partner_name, "field 'partnerNameTextView'", TextView.class);
    target.reviewRatingBar = Utils.findRequiredViewAsType(source, R.id.listing_favourites_rb_review, "field 'reviewRatingBar'", RatingBar.class);
    target.ratingCountTextView = Utils.findRequiredViewAsType(source, R.id.listing_favourites_tv_rating_count, "field 'ratingCountTextView'", TextView.class);
    target.reviewCountTextView = Utils.findRequiredViewAsType(source, R.id.listing_favourites_tv_review_count, "field 'reviewCountTextView'", TextView.class);
    target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.listing_favourites_tv_distance, "field 'distanceTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.FavouritesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so a repeated unbind is caught by the null check above.
    this.target = null;

    target.logoImageView = null;
    target.partnerNameTextView = null;
    target.reviewRatingBar = null;
    target.ratingCountTextView = null;
    target.reviewCountTextView = null;
    target.distanceTextView = null;
  }
}

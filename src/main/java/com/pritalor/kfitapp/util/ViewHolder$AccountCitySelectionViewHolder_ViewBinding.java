/*
 * Looks up the name text view and selection image view of an AccountCitySelectionViewHolder in a
 * row view and stores them in the holder's public fields. unbind reverses this once: it drops its
 * holder reference, then nulls both fields.
 */
package com.pritalor.kfitapp.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class ViewHolder$AccountCitySelectionViewHolder_ViewBinding implements Unbinder {
  private ViewHolder.AccountCitySelectionViewHolder target;

  @UiThread
  public ViewHolder$AccountCitySelectionViewHolder_ViewBinding(ViewHolder.AccountCitySelectionViewHolder target,
      View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.listing_city_tv_name, "field 'nameTextView'", TextView.class);
    target.selectionImageView = Utils.findRequiredViewAsType(source, R.id.listing_city_iv_selection, "field 'selectionImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.AccountCitySelectionViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.selectionImageView = null;
  }
}

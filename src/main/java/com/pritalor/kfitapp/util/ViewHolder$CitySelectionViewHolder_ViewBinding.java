/*
 * Fills the short-name and full-name text views of a CitySelectionViewHolder from a row view by
 * id, and unbind later clears them. The holder reference kept here is the only state, and when it
 * becomes null the binding counts as released.
 */
package com.pritalor.kfitapp.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class ViewHolder$CitySelectionViewHolder_ViewBinding implements Unbinder {
  private ViewHolder.CitySelectionViewHolder target;

  @UiThread
  public ViewHolder$CitySelectionViewHolder_ViewBinding(ViewHolder.CitySelectionViewHolder target, View source) {
    this.target = target;

    // Both lookups throw IllegalStateException naming the quoted field if the id is missing or the
    // view is not a TextView.
    target.shortnameTextView = Utils.findRequiredViewAsType(source, R.id.listing_city_selection_tv_short_name, "field 'shortnameTextView'", TextView.class);
    target.fullNameTextView = Utils.findRequiredViewAsType(source, R.id.listing_city_selection_tv_full_name, "field 'fullNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.CitySelectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shortnameTextView = null;
    target.fullNameTextView = null;
  }
}

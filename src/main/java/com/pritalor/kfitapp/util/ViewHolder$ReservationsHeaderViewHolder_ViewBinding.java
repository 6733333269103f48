/*
 * Binds the title text view of a ReservationsHeaderViewHolder from a header row and nulls it on
 * unbind. The lookup fails with IllegalStateException when the id is absent or the view is of
 * another type, and a second unbind throws too.
 */
package com.pritalor.kfitapp.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class ViewHolder$ReservationsHeaderViewHolder_ViewBinding implements Unbinder {
  private ViewHolder.ReservationsHeaderViewHolder target;

  @UiThread
  public ViewHolder$ReservationsHeaderViewHolder_ViewBinding(
      ViewHolder.ReservationsHeaderViewHolder target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.listing_reservations_tv_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.ReservationsHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the holder can no longer be reached through this binding.
    this.target = null;

    target.titleTextView = null;
  }
}

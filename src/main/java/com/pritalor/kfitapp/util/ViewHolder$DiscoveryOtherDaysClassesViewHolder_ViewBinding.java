/*
 * Resolves five views of a DiscoveryOtherDaysClassesViewHolder, two linear layouts and three text
 * views, from the given source view and assigns them to the holder's public fields. unbind may run
 * once; it forgets the holder and nulls every field it set, so the holder stops referencing the
 * row.
 */
package com.pritalor.kfitapp.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class ViewHolder$DiscoveryOtherDaysClassesViewHolder_ViewBinding implements Unbinder {
  private ViewHolder.DiscoveryOtherDaysClassesViewHolder target;

  @UiThread
  public ViewHolder$DiscoveryOtherDaysClassesViewHolder_ViewBinding(
      ViewHolder.DiscoveryOtherDaysClassesViewHolder target, View source) {
    this.target = target;

    // Each lookup searches beneath source by id and throws IllegalStateException, quoting the
    // field name, when the view is missing or of another type; a failure part way through leaves
    // the earlier fields already set.
    target.contentLinearLayout = Utils.findRequiredViewAsType(source, R.id.listing_discovery_other_days_ll_content, "field 'contentLinearLayout'", LinearLayout.class);
    target.dayTextView = Utils.findRequiredViewAsType(source, R.id.listing_discovery_other_days_tv_date, "field 'dayTextView'", TextView.class);
    target.containerLinearLayout = Utils.findRequiredViewAsType(source, R.id.listing_discovery_other_days_content_ll_container, "field 'containerLinearLayout'", LinearLayout.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.listing_discovery_other_days_content_tv_time, "field 'timeTextView'", TextView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.listing_discovery_other_days_content_tv_status, "field 'statusTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.DiscoveryOtherDaysClassesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLinearLayout = null;
    target.dayTextView = null;
    target.containerLinearLayout = null;
    target.timeTextView = null;
    target.statusTextView = null;
  }
}

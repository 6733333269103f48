/*
 * Binds the schedule screen's navigation, content, loading label and filter and sort header views
 * onto ScheduleTabFragment, on top of the loading, error and retry views bound by
 * ProgressEnabledFragment_ViewBinding. Unbind nulls these fields and then hands off to the parent
 * to clear the shared ones.
 */
package com.pritalor.kfitapp.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.widget.RobotoTextView;

public class ScheduleTabFragment_ViewBinding extends ProgressEnabledFragment_ViewBinding {
  private ScheduleTabFragment target;

  @UiThread
  public ScheduleTabFragment_ViewBinding(ScheduleTabFragment target, View source) {
    // The parent constructor runs first and binds the loading and error views and the retry click.
    // It throws if any of them is missing from source.
    super(target, source);

    // The parent's target field is private, so this class keeps its own typed reference for
    // unbind.
    this.target = target;

    // Every lookup here is required, so the layout must contain all ten ids, or binding throws on
    // the first one missing.
    target.navigationLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_ll_date_navigation, "field 'navigationLinearLayout'", LinearLayout.class);
    target.contentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.schedule_rl_content, "field 'contentRelativeLayout'", RelativeLayout.class);
    target.loadingTextView = Utils.findRequiredViewAsType(source, R.id.loading_tv_class, "field 'loadingTextView'", RobotoTextView.class);
    target.filterHeaderContainer = Utils.findRequiredViewAsType(source, R.id.filter_header_container, "field 'filterHeaderContainer'", RelativeLayout.class);
    target.sortHeaderContainer = Utils.findRequiredViewAsType(source, R.id.sort_header_container, "field 'sortHeaderContainer'", RelativeLayout.class);
    target.activityCounter = Utils.findRequiredViewAsType(source, R.id.activity_counter, "field 'activityCounter'", TextView.class);
    target.sortSelected = Utils.findRequiredViewAsType(source, R.id.sort_selected, "field 'sortSelected'", TextView.class);
    target.filterStatusText = Utils.findRequiredViewAsType(source, R.id.filter_status, "field 'filterStatusText'", TextView.class);
    target.filterToggleArrow = Utils.findRequiredViewAsType(source, R.id.filter_toggle_image, "field 'filterToggleArrow'", ImageView.class);
    target.sortToggleArrow = Utils.findRequiredViewAsType(source, R.id.sort_toggle_image, "field 'sortToggleArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    ScheduleTabFragment target = this.target;
    // Unbinding twice throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationLinearLayout = null;
    target.contentRelativeLayout = null;
    target.loadingTextView = null;
    target.filterHeaderContainer = null;
    target.sortHeaderContainer = null;
    target.activityCounter = null;
    target.sortSelected = null;
    target.filterStatusText = null;
    target.filterToggleArrow = null;
    target.sortToggleArrow = null;

    // The parent clears the shared views and the retry listener; it comes last so the subclass
    // fields are already cleared if it throws.
    super.unbind();
  }
}

/*
 * Wires ScheduleActivity's content area, date navigation, loading text and filter and sort header
 * views into the activity's fields, and clears them again on unbind. The parent binding is built
 * first, so its views are bound before these. The one-argument constructor searches the window's
 * decor view, and the two-argument one takes any root view. The stored target lets unbind reach
 * the activity and notice a second call. unbind nulls this class's fields first and then hands
 * over to super.unbind, the reverse of the constructor's order.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.widget.RobotoTextView;

public class ScheduleActivity_ViewBinding extends ProgressEnabledActivity_ViewBinding {
  private ScheduleActivity target;

  @UiThread
  public ScheduleActivity_ViewBinding(ScheduleActivity target) {
    // The decor view is the search root, so the activity's content view must already be set or
    // every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleActivity_ViewBinding(ScheduleActivity target, View source) {
    // The parent binds its own fields from the same source before this class binds the schedule
    // fields.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is not found under source or the view is not of the given
    // class; the quoted string names the field in that error.
    target.contentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.schedule_rl_content, "field 'contentRelativeLayout'", RelativeLayout.class);
    target.navigationLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_ll_date_navigation, "field 'navigationLinearLayout'", LinearLayout.class);
    // The layout view behind this id must be a RobotoTextView or a subclass of it, not just any
    // TextView.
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
    ScheduleActivity target = this.target;
    // Setting this.target to null on the next line is what makes a second call land here and throw
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentRelativeLayout = null;
    target.navigationLinearLayout = null;
    target.loadingTextView = null;

    target.filterHeaderContainer = null;
    target.sortHeaderContainer = null;
    target.activityCounter = null;
    target.sortSelected = null;
    target.filterStatusText = null;
    target.filterToggleArrow = null;
    target.sortToggleArrow = null;

    // The parent is cleared last, so this class's fields are gone before the parent's are.
    super.unbind();
  }
}

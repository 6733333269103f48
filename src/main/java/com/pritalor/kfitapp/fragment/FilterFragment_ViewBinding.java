/*
 * Looks up the filter and sort widgets in a FilterFragment's layout and stores them into the
 * fragment's fields, with no click listeners attached. Construction stops with an exception at the
 * first id that is missing under source or has a view of the wrong class, and any fields assigned
 * before that point stay set. unbind clears the same fields and may be called only once. Unlike
 * the discovery binding, there is no superclass binding to delegate to.
 */
package com.pritalor.kfitapp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edmodo.rangebar.RangeBar;
import com.pritalor.kfitapp.R;

/**
 * Implements Unbinder directly, so this class alone makes up the binding chain for FilterFragment.
 */
public class FilterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state marks the binding as already cleared.
   */
  private FilterFragment target;

  @UiThread
  public FilterFragment_ViewBinding(FilterFragment target, View source) {
    this.target = target;

    // Lookups run top to bottom; if one throws midway, the fields above it are already assigned on
    // the fragment even though this binding is never returned.
    target.filterActionContainer = Utils.findRequiredViewAsType(source, R.id.filter_action_container, "field 'filterActionContainer'", RelativeLayout.class);
    target.activityFilterButton = Utils.findRequiredViewAsType(source, R.id.activity_filter, "field 'activityFilterButton'", Button.class);
    target.locationFilterButton = Utils.findRequiredViewAsType(source, R.id.location_filter, "field 'locationFilterButton'", Button.class);
    target.timeFilterButton = Utils.findRequiredViewAsType(source, R.id.time_filter, "field 'timeFilterButton'", Button.class);
    target.otherFilterButton = Utils.findRequiredViewAsType(source, R.id.other_filter, "field 'otherFilterButton'", Button.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.filter_options, "field 'mScrollView'", ScrollView.class);
    target.activityFilterContainer = Utils.findRequiredViewAsType(source, R.id.activity_filter_container, "field 'activityFilterContainer'", LinearLayout.class);
    target.locationFilterContainer = Utils.findRequiredViewAsType(source, R.id.location_filter_container, "field 'locationFilterContainer'", LinearLayout.class);
    target.timeFilterContainer = Utils.findRequiredViewAsType(source, R.id.time_filter_container, "field 'timeFilterContainer'", LinearLayout.class);
    target.otherFilterContainer = Utils.findRequiredViewAsType(source, R.id.other_filter_container, "field 'otherFilterContainer'", LinearLayout.class);
    // This and the next five are bound as plain View, so the layout may use any view class for
    // them without a type failure.
    target.filterDataContainer = Utils.findRequiredView(source, R.id.filter_data_container, "field 'filterDataContainer'");
    // These sort ids match ones the discovery binding also looks up; each binding searches only
    // under its own source view, so the two do not clash.
    target.sortDataContainer = Utils.findRequiredView(source, R.id.sort_data_container, "field 'sortDataContainer'");
    target.timeSortContainer = Utils.findRequiredView(source, R.id.time_sort_container, "field 'timeSortContainer'");
    target.distanceSortContainer = Utils.findRequiredView(source, R.id.distance_sort_container, "field 'distanceSortContainer'");
    target.priceSortContainer = Utils.findRequiredView(source, R.id.price_sort_container, "field 'priceSortContainer'");
    target.filterBodyRoot = Utils.findRequiredView(source, R.id.filter_body_root, "field 'filterBodyRoot'");
    target.resetFilterButton = Utils.findRequiredViewAsType(source, R.id.reset_filter_button, "field 'resetFilterButton'", TextView.class);
    target.applyFilterButton = Utils.findRequiredViewAsType(source, R.id.apply_filter_button, "field 'applyFilterButton'", Button.class);
    target.activitiesLL = Utils.findRequiredViewAsType(source, R.id.activities, "field 'activitiesLL'", LinearLayout.class);
    target.tagsLL = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tagsLL'", LinearLayout.class);
    target.townsLL = Utils.findRequiredViewAsType(source, R.id.locations_ll, "field 'townsLL'", LinearLayout.class);
    target.nearMeLL = Utils.findRequiredViewAsType(source, R.id.near_me_ll, "field 'nearMeLL'", LinearLayout.class);
    target.timeQuickSelectLL = Utils.findRequiredViewAsType(source, R.id.time_quick_selects_ll, "field 'timeQuickSelectLL'", LinearLayout.class);
    // RangeBar comes from the com.edmodo.rangebar library; a view with this id of any other class
    // fails the type check.
    target.startTimeRangeBar = Utils.findRequiredViewAsType(source, R.id.rangebar, "field 'startTimeRangeBar'", RangeBar.class);
    target.startTimeTextView = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'startTimeTextView'", TextView.class);
    target.endTimeTextView = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'endTimeTextView'", TextView.class);
    // Only the distance, time and price sort buttons are bound here; this binding has no trending
    // button.
    target.sortDistanceRadioButton = Utils.findRequiredViewAsType(source, R.id.sort_distance_radio_button, "field 'sortDistanceRadioButton'", RadioButton.class);
    target.sortTimeRadioButton = Utils.findRequiredViewAsType(source, R.id.sort_time_radio_button, "field 'sortTimeRadioButton'", RadioButton.class);
    target.sortPriceRadioButton = Utils.findRequiredViewAsType(source, R.id.sort_price_radio_button, "field 'sortPriceRadioButton'", RadioButton.class);
    target.overlayFilter = Utils.findRequiredView(source, R.id.overlay_filter, "field 'overlayFilter'");
    target.overlaySort = Utils.findRequiredView(source, R.id.overlay_sort, "field 'overlaySort'");
    // The check box is looked up as a CheckBox, while its container on the next line is a plain
    // View lookup.
    target.onlyFitpassActivitiesCheckbox = Utils.findRequiredViewAsType(source, R.id.onlyFitpassCheckbox, "field 'onlyFitpassActivitiesCheckbox'", CheckBox.class);
    target.fitpassContainer = Utils.findRequiredView(source, R.id.onlyFitpassContainer, "field 'fitpassContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterFragment target = this.target;
    // A repeated call fails here instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's fields are cleared; no listeners were attached, so there are no views to
    // detach, and the views themselves are left untouched.
    target.filterActionContainer = null;
    target.activityFilterButton = null;
    target.locationFilterButton = null;
    target.timeFilterButton = null;
    target.otherFilterButton = null;
    target.mScrollView = null;
    target.activityFilterContainer = null;
    target.locationFilterContainer = null;
    target.timeFilterContainer = null;
    target.otherFilterContainer = null;
    target.filterDataContainer = null;
    target.sortDataContainer = null;
    target.timeSortContainer = null;
    target.distanceSortContainer = null;
    target.priceSortContainer = null;
    target.filterBodyRoot = null;
    target.resetFilterButton = null;
    target.applyFilterButton = null;
    target.activitiesLL = null;
    target.tagsLL = null;
    target.townsLL = null;
    target.nearMeLL = null;
    target.timeQuickSelectLL = null;
    target.startTimeRangeBar = null;
    target.startTimeTextView = null;
    target.endTimeTextView = null;
    target.sortDistanceRadioButton = null;
    target.sortTimeRadioButton = null;
    target.sortPriceRadioButton = null;
    target.overlayFilter = null;
    target.overlaySort = null;
    target.onlyFitpassActivitiesCheckbox = null;
    target.fitpassContainer = null;
  }
}

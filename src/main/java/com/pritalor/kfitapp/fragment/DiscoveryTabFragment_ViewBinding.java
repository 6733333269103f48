/*
 * Binds a DiscoveryTabFragment to its inflated layout. The constructor first lets the superclass
 * binding do its own work. It then finds each required child view under source, stores the typed
 * views in the fragment's fields, and attaches click listeners that forward to fragment methods
 * such as pickPlace, selectMyLocation and the sort handlers. unbind may run only once after
 * construction: it nulls those fragment fields, removes every listener it attached, then hands off
 * to the superclass teardown.
 */
package com.pritalor.kfitapp.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class DiscoveryTabFragment_ViewBinding extends ProgressEnabledFragment_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private DiscoveryTabFragment target;

  /**
   * These view fields each keep one clicked view so that unbind can remove its listener later; the
   * fragment never sees them.
   */
  private View view7f090226;

  private View view7f090206;

  private View view7f090256;

  private View view7f090253;

  private View view7f090251;

  private View view7f0902a4;

  private View view7f09027b;

  @UiThread
  public DiscoveryTabFragment_ViewBinding(final DiscoveryTabFragment target, View source) {
    // The superclass binds its own views first; unbind mirrors this by calling super.unbind last.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.discovery_stl_content, "field 'mSlidingTabLayout'", TabLayout.class);
    target.filterSortingLinearLayout = Utils.findRequiredViewAsType(source, R.id.discovery_ll_filter_sorting, "field 'filterSortingLinearLayout'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.discovery_vp_content, "field 'mViewPager'", ViewPager.class);
    target.sortSelected = Utils.findRequiredViewAsType(source, R.id.sort_selected, "field 'sortSelected'", TextView.class);
    target.sortToggleArrow = Utils.findRequiredViewAsType(source, R.id.sort_toggle_image, "field 'sortToggleArrow'", ImageView.class);
    // Bound as a plain View, so any view class in the layout is accepted here.
    target.sortDataContainer = Utils.findRequiredView(source, R.id.sort_data_container, "field 'sortDataContainer'");
    target.sortDistanceRadioButton = Utils.findRequiredViewAsType(source, R.id.sort_distance_radio_button, "field 'sortDistanceRadioButton'", RadioButton.class);
    target.sortTimeRadioButton = Utils.findRequiredViewAsType(source, R.id.sort_time_radio_button, "field 'sortTimeRadioButton'", RadioButton.class);
    target.sortPriceRadioButton = Utils.findRequiredViewAsType(source, R.id.sort_price_radio_button, "field 'sortPriceRadioButton'", RadioButton.class);
    target.sortTrendingRadioButton = Utils.findRequiredViewAsType(source, R.id.sort_trending_radio_button, "field 'sortTrendingRadioButton'", RadioButton.class);
    // This view is both a field and a click target, so it is found once as a plain View and then
    // cast; the error text covers both uses.
    view = Utils.findRequiredView(source, R.id.searchInputView, "field 'searchInputView' and method 'pickPlace'");
    target.searchInputView = Utils.castView(view, R.id.searchInputView, "field 'searchInputView'", TextView.class);
    view7f090226 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so quick repeat taps reach pickPlace once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPlace();
      }
    });
    view = Utils.findRequiredView(source, R.id.myLocationView, "method 'selectMyLocation'");
    view7f090206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMyLocation();
      }
    });
    // The four sort containers pass the clicked view to their handlers, while pickPlace,
    // selectMyLocation and onClickOutSideSort take no argument.
    view = Utils.findRequiredView(source, R.id.trending_sort_container, "method 'onTrending'");
    view7f090256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrending(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_sort_container, "method 'onTimeSort'");
    view7f090253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeSort(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_sort_container, "method 'onPriceSort'");
    view7f090251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceSort(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.distance_sort_container, "method 'onDistanceSort'");
    view7f0902a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDistanceSort(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.overlay_sort, "method 'onClickOutSideSort'");
    view7f09027b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOutSideSort();
      }
    });
  }

  @Override
  public void unbind() {
    DiscoveryTabFragment target = this.target;
    // Calling unbind again, after the binding is already cleared, throws instead of silently
    // repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as spent even if a later step
    // throws.
    this.target = null;

    target.mSlidingTabLayout = null;
    target.filterSortingLinearLayout = null;
    target.mViewPager = null;
    target.sortSelected = null;
    target.sortToggleArrow = null;
    target.sortDataContainer = null;
    target.sortDistanceRadioButton = null;
    target.sortTimeRadioButton = null;
    target.sortPriceRadioButton = null;
    target.sortTrendingRadioButton = null;
    target.searchInputView = null;

    // Removing each listener drops the views' reference to the anonymous listener, which itself
    // holds the fragment through the captured target.
    view7f090226.setOnClickListener(null);
    view7f090226 = null;
    view7f090206.setOnClickListener(null);
    view7f090206 = null;
    view7f090256.setOnClickListener(null);
    view7f090256 = null;
    view7f090253.setOnClickListener(null);
    view7f090253 = null;
    view7f090251.setOnClickListener(null);
    view7f090251 = null;
    view7f0902a4.setOnClickListener(null);
    view7f0902a4 = null;
    view7f09027b.setOnClickListener(null);
    view7f09027b = null;

    // Superclass teardown runs last, the reverse of the construction order.
    super.unbind();
  }
}

/*
 * Binds TabFragmentActivity's view pager, tab layout and promotion bar, taken from the decor view
 * or a given root, and nulls all three on unbind, which may run only once.
 */
package com.pritalor.kfitapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class TabFragmentActivity_ViewBinding implements Unbinder {
  private TabFragmentActivity target;

  @UiThread
  public TabFragmentActivity_ViewBinding(TabFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TabFragmentActivity_ViewBinding(TabFragmentActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Bound as a plain View with no type check, unlike the other two fields.
    target.timePromotionBar = Utils.findRequiredView(source, R.id.time_promotion_bar, "field 'timePromotionBar'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.timePromotionBar = null;
    target.tabLayout = null;
  }
}

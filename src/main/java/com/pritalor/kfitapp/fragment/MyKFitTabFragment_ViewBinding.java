/*
 * Butter Knife binding for MyKFitTabFragment, built on the parent fragment's binding. The super
 * constructor binds the inherited views first; then the tab layout and pager are found as optional
 * views and left null if their ids are absent. unbind clears these two fields before calling
 * super.unbind, and a second unbind throws IllegalStateException.
 */
package com.pritalor.kfitapp.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class MyKFitTabFragment_ViewBinding extends ProgressEnabledFragment_ViewBinding {
  private MyKFitTabFragment target;

  @UiThread
  public MyKFitTabFragment_ViewBinding(MyKFitTabFragment target, View source) {
    super(target, source);

    this.target = target;

    target.contentTabLayout = Utils.findOptionalViewAsType(source, R.id.my_kfit_stl_content, "field 'contentTabLayout'", TabLayout.class);
    target.contentViewPager = Utils.findOptionalViewAsType(source, R.id.my_kfit_vp_content, "field 'contentViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyKFitTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTabLayout = null;
    target.contentViewPager = null;

    super.unbind();
  }
}

/*
 * Finds LaunchActivity's seven view fields by id and assigns them, then nulls them all on unbind.
 * The one-argument constructor searches the window's decor view, so it must run after the content
 * view is set. findRequiredViewAsType fails when an id is missing or has the wrong type, and its
 * message names the field.
 */
package com.pritalor.kfitapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.antonionicolaspina.revealtextview.RevealTextView;
import com.flyco.pageindicator.indicator.RoundCornerIndicaor;
import com.pritalor.kfitapp.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
    this.target = target;

    target.contentViewPager = Utils.findRequiredViewAsType(source, R.id.launch_vp_content, "field 'contentViewPager'", ViewPager.class);
    target.containerLinearLayout = Utils.findRequiredViewAsType(source, R.id.launch_ll_container, "field 'containerLinearLayout'", LinearLayout.class);
    target.shadowLinearLayout = Utils.findRequiredViewAsType(source, R.id.launch_ll_shadow, "field 'shadowLinearLayout'", LinearLayout.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.launch_tv_description, "field 'descriptionTextView'", RevealTextView.class);
    target.contentPageIndicator = Utils.findRequiredViewAsType(source, R.id.launch_pi_content, "field 'contentPageIndicator'", RoundCornerIndicaor.class);
    target.loginTextView = Utils.findRequiredViewAsType(source, R.id.launch_tv_login, "field 'loginTextView'", TextView.class);
    target.signUpTextView = Utils.findRequiredViewAsType(source, R.id.launch_tv_sign_up, "field 'signUpTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchActivity target = this.target;
    // Because target is nulled before the fields are cleared, a second unbind throws, so each
    // binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentViewPager = null;
    target.containerLinearLayout = null;
    target.shadowLinearLayout = null;
    target.descriptionTextView = null;
    target.contentPageIndicator = null;
    target.loginTextView = null;
    target.signUpTextView = null;
  }
}

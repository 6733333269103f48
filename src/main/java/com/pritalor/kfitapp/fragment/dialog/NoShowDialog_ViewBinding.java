/*
 * Wires the views of the NoShowDialog layout into its fields and its OK tap to onConfirmNoShow,
 * and undoes all of it in unbind.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;

public class NoShowDialog_ViewBinding implements Unbinder {
  private NoShowDialog target;

  /**
   * Kept only so unbind can remove the click listener from the OK view.
   */
  private View view2131362374;

  @UiThread
  public NoShowDialog_ViewBinding(final NoShowDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or the view has another type. A
    // layout change therefore breaks construction rather than leaving a null field.
    target.activityImageView = Utils.findRequiredViewAsType(source, R.id.no_show_iv_image, "field 'activityImageView'", SimpleDraweeView.class);
    target.activityNameTextView = Utils.findRequiredViewAsType(source, R.id.no_show_tv_activity_name, "field 'activityNameTextView'", TextView.class);
    target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.no_show_tv_company_name, "field 'companyNameTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.no_show_tv_date, "field 'dateTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.no_show_tv_time, "field 'timeTextView'", TextView.class);
    target.chargeTextView = Utils.findRequiredViewAsType(source, R.id.no_show_tv_charge, "field 'chargeTextView'", TextView.class);
    // The OK view is both a field and a click target, so it is found once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.no_show_tv_ok, "field 'okTextView' and method 'onConfirmNoShow'");
    target.okTextView = Utils.castView(view, R.id.no_show_tv_ok, "field 'okTextView'", TextView.class);
    view2131362374 = view;
    // DebouncingOnClickListener drops further clicks until a posted reset runs on the main thread,
    // so a quick double tap calls onConfirmNoShow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmNoShow();
      }
    });
    target.policyTextView = Utils.findRequiredViewAsType(source, R.id.no_show_tv_policy, "field 'policyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoShowDialog target = this.target;
    // A second unbind throws instead of doing nothing. Clearing target first marks this binding as
    // used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityImageView = null;
    target.activityNameTextView = null;
    target.companyNameTextView = null;
    target.dateTextView = null;
    target.timeTextView = null;
    target.chargeTextView = null;
    target.okTextView = null;
    target.policyTextView = null;

    // Removing the listener stops a later tap from reaching the dialog after unbinding.
    view2131362374.setOnClickListener(null);
    view2131362374 = null;
  }
}

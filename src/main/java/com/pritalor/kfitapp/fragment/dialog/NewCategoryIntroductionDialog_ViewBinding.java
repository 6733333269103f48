/*
 * Finds the dialog's close icon, start area and three text views by id, assigning the icon and
 * text views to their fields. Clicks on the close icon and start area go to onProceed through
 * debouncing listeners, so quick repeated taps don't each fire.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class NewCategoryIntroductionDialog_ViewBinding implements Unbinder {
  private NewCategoryIntroductionDialog target;

  /**
   * Kept only so unbind can detach the close icon's click listener.
   */
  private View view2131362357;

  /**
   * Kept for the same reason for the start area, which has no field of its own.
   */
  private View view2131362359;

  @UiThread
  public NewCategoryIntroductionDialog_ViewBinding(NewCategoryIntroductionDialog target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the closeImageView field and its click handler; castView then checks
    // that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.new_category_introduction_iv_close, "field 'closeImageView' and method 'onProceed'");
    target.closeImageView = Utils.castView(view, R.id.new_category_introduction_iv_close, "field 'closeImageView'", ImageView.class);
    view2131362357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProceed();
      }
    });
    target.allAccessTextView = Utils.findRequiredViewAsType(source, R.id.new_category_introduction_tv_all_access, "field 'allAccessTextView'", TextView.class);
    target.basicTextView = Utils.findRequiredViewAsType(source, R.id.new_category_introduction_tv_basic, "field 'basicTextView'", TextView.class);
    target.basicNotesTextView = Utils.findRequiredViewAsType(source, R.id.new_category_introduction_tv_basic_notes, "field 'basicNotesTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.new_category_introduction_ll_start, "method 'onProceed'");
    view2131362359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProceed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCategoryIntroductionDialog target = this.target;
    // Unbinding twice throws, because the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeImageView = null;
    target.allAccessTextView = null;
    target.basicTextView = null;
    target.basicNotesTextView = null;

    // Detaching the listeners stops the views from calling the cleared target.
    view2131362357.setOnClickListener(null);
    view2131362357 = null;
    view2131362359.setOnClickListener(null);
    view2131362359 = null;
  }
}

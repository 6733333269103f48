/*
 * Adds the content-layout binding to the parent class's bindings. The constructor binds the
 * parent's views first through super. unbind clears this class's field before calling super to
 * clear the rest. findRequiredView fails, naming the field, if the view is absent.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class NewCategoryIntroductionActivity_ViewBinding extends ProgressEnabledActivity_ViewBinding {
  private NewCategoryIntroductionActivity target;

  @UiThread
  public NewCategoryIntroductionActivity_ViewBinding(NewCategoryIntroductionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCategoryIntroductionActivity_ViewBinding(NewCategoryIntroductionActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mContentLayout = Utils.findRequiredView(source, R.id.activity_new_category_intro_fl, "field 'mContentLayout'");
  }

  @Override
  public void unbind() {
    NewCategoryIntroductionActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;

    super.unbind();
  }
}

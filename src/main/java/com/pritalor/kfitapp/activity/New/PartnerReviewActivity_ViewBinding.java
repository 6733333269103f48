/*
 * Binds the single ListView of the reviews screen to PartnerReviewActivity after the
 * ProgressEnabledActivity binding has run, and unbind nulls it before handing over to the base;
 * the decor-view constructor needs the layout already set, and a second unbind throws
 * IllegalStateException.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class PartnerReviewActivity_ViewBinding extends ProgressEnabledActivity_ViewBinding {
  private PartnerReviewActivity target;

  @UiThread
  public PartnerReviewActivity_ViewBinding(PartnerReviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartnerReviewActivity_ViewBinding(PartnerReviewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.contentListView = Utils.findRequiredViewAsType(source, R.id.partner_review_lv_content, "field 'contentListView'", ListView.class);
  }

  @Override
  public void unbind() {
    PartnerReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentListView = null;

    super.unbind();
  }
}

/*
 * Binds the three view fields of PartnerScheduleActivity by id after the base class has done its
 * own bindings. The one-argument constructor searches from the window's decor view, and each
 * lookup throws if the id is missing or the view has the wrong type. unbind clears the fields
 * before handing over to the base, and calling it a second time throws IllegalStateException.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PartnerScheduleActivity_ViewBinding extends ProgressEnabledActivity_ViewBinding {
  private PartnerScheduleActivity target;

  @UiThread
  public PartnerScheduleActivity_ViewBinding(PartnerScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartnerScheduleActivity_ViewBinding(PartnerScheduleActivity target, View source) {
    super(target, source);

    this.target = target;

    target.contentLinearLayout = Utils.findRequiredViewAsType(source, R.id.partner_schedule_ll_content, "field 'contentLinearLayout'", LinearLayout.class);
    target.contentListView = Utils.findRequiredViewAsType(source, R.id.partner_schedule_lv_content, "field 'contentListView'", StickyListHeadersListView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.empty_btn_back, "field 'backButton'", Button.class);
  }

  @Override
  public void unbind() {
    PartnerScheduleActivity target = this.target;
    // Because target is cleared right after this check, a repeated unbind is caught here instead
    // of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLinearLayout = null;
    target.contentListView = null;
    target.backButton = null;

    super.unbind();
  }
}

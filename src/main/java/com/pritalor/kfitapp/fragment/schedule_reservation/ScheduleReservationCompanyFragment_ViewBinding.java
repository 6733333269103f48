/*
 * Fills twelve view fields of a ScheduleReservationCompanyFragment from a root view, each found by
 * id with a required type, and clears them again in unbind. No click listeners are attached here,
 * because the fragment registers its own listeners in setup after binding. The parent binding runs
 * first in the constructor and last in unbind. A second unbind throws IllegalStateException.
 */
package com.pritalor.kfitapp.fragment.schedule_reservation;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.fragment.ProgressEnabledFragment_ViewBinding;

public class ScheduleReservationCompanyFragment_ViewBinding extends ProgressEnabledFragment_ViewBinding {
  /**
   * The bound fragment, set to null by unbind and used to detect a repeated unbind.
   */
  private ScheduleReservationCompanyFragment target;

  @UiThread
  public ScheduleReservationCompanyFragment_ViewBinding(ScheduleReservationCompanyFragment target,
      View source) {
    // The parent binding fills the fields it owns before this class binds the company views.
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception quoting the field description if the id is absent or the
    // view has another type, so the fragment's layout must define all twelve ids.
    target.googleLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_google, "field 'googleLinearLayout'", LinearLayout.class);
    target.mapLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_map, "field 'mapLinearLayout'", LinearLayout.class);
    target.branchRelativeLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_rl_map_branch, "field 'branchRelativeLayout'", RelativeLayout.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_iv_company_logo, "field 'logoImageView'", SimpleDraweeView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_map_company_name, "field 'nameTextView'", TextView.class);
    target.branchTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_map_branch, "field 'branchTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_map_address, "field 'addressTextView'", TextView.class);
    target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_map_distance, "field 'distanceTextView'", TextView.class);
    target.getDirectionTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_get_direction, "field 'getDirectionTextView'", TextView.class);
    target.callTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_call, "field 'callTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_company_description, "field 'descriptionTextView'", TextView.class);
    target.capTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_cap, "field 'capTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleReservationCompanyFragment target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.googleLinearLayout = null;
    target.mapLinearLayout = null;
    target.branchRelativeLayout = null;
    target.logoImageView = null;
    target.nameTextView = null;
    target.branchTextView = null;
    target.addressTextView = null;
    target.distanceTextView = null;
    target.getDirectionTextView = null;
    target.callTextView = null;
    target.descriptionTextView = null;
    target.capTextView = null;

    // The parent's fields are cleared last, after this class has released its own views.
    super.unbind();
  }
}

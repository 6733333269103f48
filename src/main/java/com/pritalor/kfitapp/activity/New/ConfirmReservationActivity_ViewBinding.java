/*
 * Looks up each view of the reservation confirmation screen by id in a root view and stores it in
 * the matching activity field, then clears the same fields on unbind. The parent binding runs
 * first in the constructor and last in unbind, so the parent's views are bound before these and
 * released after them. The class holds only the target reference as state, and that reference
 * marks whether the bindings are still live.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class ConfirmReservationActivity_ViewBinding extends ProgressEnabledActivity_ViewBinding {
  private ConfirmReservationActivity target;

  @UiThread
  public ConfirmReservationActivity_ViewBinding(ConfirmReservationActivity target) {
    // Without an explicit root, views are searched in the window's decor view, so the layout must
    // already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmReservationActivity_ViewBinding(ConfirmReservationActivity target, View source) {
    // The parent binds its own views from the same root before any field below is set.
    super(target, source);

    // Kept so unbind knows which activity to clear, and nulled there to mark the bindings as
    // released.
    this.target = target;

    // Each lookup is required: if an id is missing from the layout or the view has a different
    // type, findRequiredViewAsType throws, and the quoted field description names the field in
    // that error. A layout change that drops or retypes any of these ids therefore fails when the
    // activity binds.
    target.contentLinearLayout = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_ll_content, "field 'contentLinearLayout'", LinearLayout.class);
    target.activityNameTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_activity_name, "field 'activityNameTextView'", TextView.class);
    target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_company_name, "field 'companyNameTextView'", TextView.class);
    target.allAccessTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_all_access, "field 'allAccessTextView'", TextView.class);
    target.priceLinearLayout = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_ll_price, "field 'priceLinearLayout'", LinearLayout.class);
    target.originalTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_original, "field 'originalTextView'", TextView.class);
    target.discountedTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_discounted, "field 'discountedTextView'", TextView.class);
    target.promoSaveTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_promo_save, "field 'promoSaveTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_date, "field 'dateTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_time, "field 'timeTextView'", TextView.class);
    target.slotLeftTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_slot_left, "field 'slotLeftTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_location, "field 'locationTextView'", TextView.class);
    target.reserveSlotLinearLayout = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_ll_reserve_slot, "field 'reserveSlotLinearLayout'", LinearLayout.class);
    // The minus, plus and slot views are bound as plain TextViews, so any click handling for them
    // has to be attached elsewhere.
    target.minusTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_minus, "field 'minusTextView'", TextView.class);
    target.plusTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_plus, "field 'plusTextView'", TextView.class);
    target.slotTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_slot, "field 'slotTextView'", TextView.class);
    target.cancellationDeadlineLinearLayout = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_ll_cancellation_deadline, "field 'cancellationDeadlineLinearLayout'", LinearLayout.class);
    target.cancellationDeadlineTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_cancellation_deadline, "field 'cancellationDeadlineTextView'", TextView.class);
    target.reserveRelativeLayout = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_rl_reserve, "field 'reserveRelativeLayout'", RelativeLayout.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_description, "field 'descriptionTextView'", TextView.class);
    target.reserveTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_reserve, "field 'reserveTextView'", TextView.class);
    target.cancelRelativeLayout = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_rl_cancel, "field 'cancelRelativeLayout'", RelativeLayout.class);
    target.policyTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_policy, "field 'policyTextView'", TextView.class);
    target.afterDeadlineTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_after_deadline, "field 'afterDeadlineTextView'", TextView.class);
    target.cancelTextView = Utils.findRequiredViewAsType(source, R.id.confirm_reservation_tv_cancel, "field 'cancelTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken so the field can be nulled before the activity's fields are cleared.
    ConfirmReservationActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here so the activity stops holding the views;
    // a field added above also needs a matching line here.
    target.contentLinearLayout = null;
    target.activityNameTextView = null;
    target.companyNameTextView = null;
    target.allAccessTextView = null;
    target.priceLinearLayout = null;
    target.originalTextView = null;
    target.discountedTextView = null;
    target.promoSaveTextView = null;
    target.dateTextView = null;
    target.timeTextView = null;
    target.slotLeftTextView = null;
    target.locationTextView = null;
    target.reserveSlotLinearLayout = null;
    target.minusTextView = null;
    target.plusTextView = null;
    target.slotTextView = null;
    target.cancellationDeadlineLinearLayout = null;
    target.cancellationDeadlineTextView = null;
    target.reserveRelativeLayout = null;
    target.descriptionTextView = null;
    target.reserveTextView = null;
    target.cancelRelativeLayout = null;
    target.policyTextView = null;
    target.afterDeadlineTextView = null;
    target.cancelTextView = null;

    // The parent clears its own views last, reversing the order used when binding.
    super.unbind();
  }
}

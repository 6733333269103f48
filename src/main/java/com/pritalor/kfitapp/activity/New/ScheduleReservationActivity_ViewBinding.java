/*
 * Wires ScheduleReservationActivity's views into its fields after the parent binding has bound its
 * own, and clears them again in unbind. The views cover the scrolling content, the reserve and
 * all-access sections, the upgrade section, the price labels, the slot count and the date and
 * time. The one-argument constructor searches the window's decor view, and the two-argument one
 * takes any root. The stored target is the only state; unbind uses it to reach the activity and to
 * reject a second call. Each field bound in the constructor is set to null in unbind before
 * super.unbind runs.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.pritalor.kfitapp.R;

public class ScheduleReservationActivity_ViewBinding extends ProgressEnabledActivity_ViewBinding {
  private ScheduleReservationActivity target;

  @UiThread
  public ScheduleReservationActivity_ViewBinding(ScheduleReservationActivity target) {
    // The whole window is searched, so the layout must be inflated before this runs or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleReservationActivity_ViewBinding(ScheduleReservationActivity target, View source) {
    // Parent fields are bound from the same source first, so a view the parent needs that is
    // missing fails here before any field below is set.
    super(target, source);

    // Kept so unbind can reach the activity and tell whether the bindings were already cleared.
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the quoted field name appears in that error.
    target.contentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_rl_content, "field 'contentRelativeLayout'", RelativeLayout.class);
    // The view behind this id must be an ObservableScrollView from the observablescrollview
    // library, not a plain ScrollView, or the cast fails.
    target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_sv_content, "field 'contentScrollView'", ObservableScrollView.class);
    target.contentLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_content, "field 'contentLinearLayout'", LinearLayout.class);
    target.allAccessReserveLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_all_access_reserve, "field 'allAccessReserveLinearLayout'", LinearLayout.class);
    target.allAccessLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_all_access, "field 'allAccessLinearLayout'", LinearLayout.class);
    target.upgradeNowTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_upgrade_now, "field 'upgradeNowTextView'", TextView.class);
    target.reserveActivityLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_reserve, "field 'reserveActivityLinearLayout'", LinearLayout.class);
    target.saveTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_save, "field 'saveTextView'", TextView.class);
    // The save, original and discounted labels each have a second field tied to a separate id with
    // a _2 suffix, and original has a third at the _3 id.
    target.saveTextView2 = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_save_2, "field 'saveTextView2'", TextView.class);
    target.slotLeftTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_slot_left, "field 'slotLeftTextView'", TextView.class);
    target.originalTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_original, "field 'originalTextView'", TextView.class);
    target.originalTextView2 = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_original_2, "field 'originalTextView2'", TextView.class);
    target.discountedTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_discounted, "field 'discountedTextView'", TextView.class);
    target.discountedTextView2 = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_discounted_2, "field 'discountedTextView2'", TextView.class);
    target.allAccessTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_all_access, "field 'allAccessTextView'", TextView.class);
    target.priceLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_price, "field 'priceLinearLayout'", LinearLayout.class);
    target.reserveActivityTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_reserve_activity, "field 'reserveActivityTextView'", TextView.class);
    target.upgradeLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_upgrade, "field 'upgradeLinearLayout'", LinearLayout.class);
    target.upgradeDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_upgrade_description, "field 'upgradeDescriptionTextView'", TextView.class);
    target.upgradePriceTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_upgrade_price, "field 'upgradePriceTextView'", TextView.class);
    target.sessionsPerMonthTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_sessions_per_month, "field 'sessionsPerMonthTextView'", TextView.class);
    target.upgradeTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_upgrade, "field 'upgradeTextView'", TextView.class);
    // The field name does not follow its id: reserveNowTextView is bound to the id ending
    // reserve_activity_2.
    target.reserveNowTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_reserve_activity_2, "field 'reserveNowTextView'", TextView.class);
    // dateTextView and timeTextView use ids that contain kfit_go, as does kfitGoLinearLayout at
    // the end of this list.
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_kfit_go_date, "field 'dateTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_kfit_go_time, "field 'timeTextView'", TextView.class);
    // priceLinearLayout2 is a separate layout from priceLinearLayout above, each with its own id.
    target.priceLinearLayout2 = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_price_2, "field 'priceLinearLayout2'", LinearLayout.class);
    target.originalTextView3 = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_original_3, "field 'originalTextView3'", TextView.class);
    target.kfitGoLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_kfit_go, "field 'kfitGoLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ScheduleReservationActivity target = this.target;
    // this.target is set to null on the next line, so a second call lands here and throws instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must stay in step with the constructor; a field added there and not here would
    // keep its view after unbind.
    target.contentRelativeLayout = null;
    target.contentScrollView = null;
    target.contentLinearLayout = null;
    target.allAccessReserveLinearLayout = null;
    target.allAccessLinearLayout = null;
    target.upgradeNowTextView = null;
    target.reserveActivityLinearLayout = null;
    target.saveTextView = null;
    target.saveTextView2 = null;
    target.slotLeftTextView = null;
    target.originalTextView = null;
    target.originalTextView2 = null;
    target.discountedTextView = null;
    target.discountedTextView2 = null;
    target.allAccessTextView = null;
    target.priceLinearLayout = null;
    target.reserveActivityTextView = null;
    target.upgradeLinearLayout = null;
    target.upgradeDescriptionTextView = null;
    target.upgradePriceTextView = null;
    target.sessionsPerMonthTextView = null;
    target.upgradeTextView = null;
    target.reserveNowTextView = null;
    target.dateTextView = null;
    target.timeTextView = null;
    target.priceLinearLayout2 = null;
    target.originalTextView3 = null;
    target.kfitGoLinearLayout = null;

    // The parent's fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}

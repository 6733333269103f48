/*
 * Connects the review fragment's three view fields to views in its layout by ID, and clears them
 * again on unbind. The constructor fails if a required view is missing or has the wrong type, and
 * the quoted field name goes into the error message. unbind may run only once; a second call
 * throws.
 */
package com.pritalor.kfitapp.fragment.schedule_reservation;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.fragment.ProgressEnabledFragment_ViewBinding;
import com.pritalor.kfitapp.widget.CustomListView;

public class ScheduleReservationReviewFragment_ViewBinding extends ProgressEnabledFragment_ViewBinding {
  private ScheduleReservationReviewFragment target;

  @UiThread
  public ScheduleReservationReviewFragment_ViewBinding(ScheduleReservationReviewFragment target,
      View source) {
    super(target, source);

    // The target is kept so that unbind can null out exactly the fields that were set here.
    this.target = target;

    target.allReviewLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_all_review, "field 'allReviewLinearLayout'", LinearLayout.class);
    target.reviewTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_review, "field 'reviewTextView'", TextView.class);
    target.contentListView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_lv_review, "field 'contentListView'", CustomListView.class);
  }

  @Override
  public void unbind() {
    ScheduleReservationReviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allReviewLinearLayout = null;
    target.reviewTextView = null;
    target.contentListView = null;

    // The parent's unbind runs last, after this class has cleared its own fields.
    super.unbind();
  }
}

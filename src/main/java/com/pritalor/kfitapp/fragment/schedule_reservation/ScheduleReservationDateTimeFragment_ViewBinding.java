/*
 * Connects the date-time fragment's view fields to the views in its layout and later releases
 * them. The constructor lets the parent binding attach its own views first, then looks up each
 * view by id and stores it in the matching field, cast to that field's type. unbind nulls these
 * fields and then hands over to the parent, and it can succeed only once per binding.
 */
package com.pritalor.kfitapp.fragment.schedule_reservation;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.fragment.ProgressEnabledFragment_ViewBinding;
import com.viewpagerindicator.CirclePageIndicator;

public class ScheduleReservationDateTimeFragment_ViewBinding extends ProgressEnabledFragment_ViewBinding {
  /**
   * Held until unbind; null afterwards marks this binding as released.
   */
  private ScheduleReservationDateTimeFragment target;

  @UiThread
  public ScheduleReservationDateTimeFragment_ViewBinding(ScheduleReservationDateTimeFragment target,
      View source) {
    // The parent binds its own fields first, so the fragment is fully bound when this constructor
    // returns.
    super(target, source);
    this.target = target;

    // Each lookup requires the view: a missing id or a view of the wrong type fails, and the
    // quoted field name appears in the error.
    target.profileRelativeLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_rl_company_profile, "field 'profileRelativeLayout'", RelativeLayout.class);
    target.profileViewPager = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_vp_company_profile, "field 'profileViewPager'", ViewPager.class);
    target.profilePageIndicator = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_pi_company_profile, "field 'profilePageIndicator'", CirclePageIndicator.class);
    target.activityNameTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_activity_name, "field 'activityNameTextView'", TextView.class);
    target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_company_name, "field 'companyNameTextView'", TextView.class);
    target.reviewRatingBar = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_rb_review, "field 'reviewRatingBar'", RatingBar.class);
    target.reviewCountTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_review_count, "field 'reviewCountTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_date, "field 'dateTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_time, "field 'timeTextView'", TextView.class);
    target.companyBranchTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_company_branch, "field 'companyBranchTextView'", TextView.class);
    target.scheduleAllAccessDateAndTimeLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_all_access_date_time, "field 'scheduleAllAccessDateAndTimeLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ScheduleReservationDateTimeFragment target = this.target;
    // A second unbind fails here instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its target before clearing the fields, so it no longer refers to the
    // fragment.
    this.target = null;

    target.profileRelativeLayout = null;
    target.profileViewPager = null;
    target.profilePageIndicator = null;
    target.activityNameTextView = null;
    target.companyNameTextView = null;
    target.reviewRatingBar = null;
    target.reviewCountTextView = null;
    target.dateTextView = null;
    target.timeTextView = null;
    target.companyBranchTextView = null;
    target.scheduleAllAccessDateAndTimeLinearLayout = null;

    // The parent clears its own fields last, mirroring the constructor, where it bound first.
    super.unbind();
  }
}

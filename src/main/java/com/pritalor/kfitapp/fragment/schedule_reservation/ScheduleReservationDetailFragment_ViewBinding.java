/*
 * Connects the fragment's view fields to views in its inflated layout, and later clears them. The
 * constructor runs the base class binding first, then looks up each id in the source view,
 * requiring that it exists and has the given type. unbind clears every field, then lets the base
 * class clear its own, and may succeed only once per binding.
 */
package com.pritalor.kfitapp.fragment.schedule_reservation;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.fragment.ProgressEnabledFragment_ViewBinding;
import com.pritalor.kfitapp.widget.CustomListView;

public class ScheduleReservationDetailFragment_ViewBinding extends ProgressEnabledFragment_ViewBinding {
  /**
   * Kept so that unbind can reach the fields; it becomes null after unbind, which marks the
   * binding as cleared.
   */
  private ScheduleReservationDetailFragment target;

  @UiThread
  public ScheduleReservationDetailFragment_ViewBinding(ScheduleReservationDetailFragment target,
      View source) {
    // Base class fields are bound before this fragment's own fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, naming
    // the field from the description string in its message.
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_status, "field 'statusTextView'", TextView.class);
    target.statusConfirmedLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_status_confirmed, "field 'statusConfirmedLinearLayout'", LinearLayout.class);
    target.addCalendarTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_add_calendar, "field 'addCalendarTextView'", TextView.class);
    target.cancelReservationTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_cancel_reservation, "field 'cancelReservationTextView'", TextView.class);
    target.descriptionLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_description, "field 'descriptionLinearLayout'", LinearLayout.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_description, "field 'descriptionTextView'", TextView.class);
    target.tipsLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_tips, "field 'tipsLinearLayout'", LinearLayout.class);
    target.tipsTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_tips, "field 'tipsTextView'", TextView.class);
    target.labelValueLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_label_value, "field 'labelValueLinearLayout'", LinearLayout.class);
    target.labelValueListView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_lv_label_value, "field 'labelValueListView'", CustomListView.class);
    target.amenitiesLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_amenities, "field 'amenitiesLinearLayout'", LinearLayout.class);
    target.shareLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_share, "field 'shareLinearLayout'", LinearLayout.class);
    target.amenitiesFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_fl_amenities, "field 'amenitiesFlexboxLayout'", FlexboxLayout.class);
    target.infoLinearLayout = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_ll_info, "field 'infoLinearLayout'", LinearLayout.class);
    target.scheduleReservationViewAllTotalPhotoTextView = Utils.findRequiredViewAsType(source, R.id.schedule_reservation_tv_view_all_total_photo, "field 'scheduleReservationViewAllTotalPhotoTextView'", TextView.class);
    // The last lookup; every field the fragment annotates with BindView is assigned here.
    target.photoGalleryLinearLayout = Utils.findRequiredViewAsType(source, R.id.photo_gallery_ll, "field 'photoGalleryLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ScheduleReservationDetailFragment target = this.target;
    // A second call to unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even an interrupted unbind cannot be repeated.
    this.target = null;

    // Nulling each field drops the fragment's references to views from a layout that is being torn
    // down.
    target.statusTextView = null;
    target.statusConfirmedLinearLayout = null;
    target.addCalendarTextView = null;
    target.cancelReservationTextView = null;
    target.descriptionLinearLayout = null;
    target.descriptionTextView = null;
    target.tipsLinearLayout = null;
    target.tipsTextView = null;
    target.labelValueLinearLayout = null;
    target.labelValueListView = null;
    target.amenitiesLinearLayout = null;
    target.shareLinearLayout = null;
    target.amenitiesFlexboxLayout = null;
    target.infoLinearLayout = null;
    target.scheduleReservationViewAllTotalPhotoTextView = null;
    target.photoGalleryLinearLayout = null;

    // The base class clears its own fields last, the reverse of the constructor's order.
    super.unbind();
  }
}

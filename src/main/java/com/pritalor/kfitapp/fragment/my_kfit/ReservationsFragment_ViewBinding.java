/*
 * Binds ReservationsFragment's four annotated fields to views looked up by id in the source view,
 * after the base binding has handled ProgressEnabledFragment's own fields. unbind clears these
 * fields and then delegates to the base class; calling it a second time throws.
 */
package com.pritalor.kfitapp.fragment.my_kfit;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.fragment.ProgressEnabledFragment_ViewBinding;

public class ReservationsFragment_ViewBinding extends ProgressEnabledFragment_ViewBinding {
  private ReservationsFragment target;

  @UiThread
  public ReservationsFragment_ViewBinding(ReservationsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails when the id is missing or the view has a different type; the quoted field
    // name is used in that error message.
    target.contentLinearLayout = Utils.findRequiredViewAsType(source, R.id.reservations_ll_content, "field 'contentLinearLayout'", LinearLayout.class);
    target.discoverLinearLayout = Utils.findRequiredViewAsType(source, R.id.reservations_ll_discover, "field 'discoverLinearLayout'", LinearLayout.class);
    target.contentListView = Utils.findRequiredViewAsType(source, R.id.reservations_lv_content, "field 'contentListView'", ListView.class);
    target.discoverButton = Utils.findRequiredViewAsType(source, R.id.reservations_btn_discover, "field 'discoverButton'", Button.class);
  }

  @Override
  public void unbind() {
    ReservationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLinearLayout = null;
    target.discoverLinearLayout = null;
    target.contentListView = null;
    target.discoverButton = null;

    super.unbind();
  }
}

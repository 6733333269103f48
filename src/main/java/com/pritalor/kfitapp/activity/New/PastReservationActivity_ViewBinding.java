/*
 * Binds PastReservationActivity's list view by id after the parent binding runs, using the
 * window's decor view when no source is given; unbind clears it before the parent's fields.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class PastReservationActivity_ViewBinding extends ProgressEnabledActivity_ViewBinding {
  private PastReservationActivity target;

  @UiThread
  public PastReservationActivity_ViewBinding(PastReservationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PastReservationActivity_ViewBinding(PastReservationActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the view is absent or not a ListView, naming the field.
    target.contentListView = Utils.findRequiredViewAsType(source, R.id.past_reservations_lv_content, "field 'contentListView'", ListView.class);
  }

  @Override
  public void unbind() {
    PastReservationActivity target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentListView = null;

    super.unbind();
  }
}

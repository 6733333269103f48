/*
 * Finds the activity's grid by id in a root view and stores it on the activity, and unbind clears
 * it again before the parent clears its own fields.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class CitySelectionActivity_ViewBinding extends ProgressEnabledActivity_ViewBinding {
  private CitySelectionActivity target;

  @UiThread
  public CitySelectionActivity_ViewBinding(CitySelectionActivity target) {
    // The default root is the window's decor view, which holds the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CitySelectionActivity_ViewBinding(CitySelectionActivity target, View source) {
    super(target, source);

    this.target = target;

    target.contentGridView = Utils.findRequiredViewAsType(source, R.id.city_selection_gv_content, "field 'contentGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    CitySelectionActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentGridView = null;

    super.unbind();
  }
}

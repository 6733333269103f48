/*
 * Binds the grid and Next button of MainCategorySelectionDialog from the inflated view by id,
 * failing if either is missing or of the wrong type, and clears both on unbind.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class MainCategorySelectionDialog_ViewBinding implements Unbinder {
  private MainCategorySelectionDialog target;

  @UiThread
  public MainCategorySelectionDialog_ViewBinding(MainCategorySelectionDialog target, View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGridView'", GridView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainCategorySelectionDialog target = this.target;
    // A second unbind throws, since the target reference is dropped on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.nextButton = null;
  }
}

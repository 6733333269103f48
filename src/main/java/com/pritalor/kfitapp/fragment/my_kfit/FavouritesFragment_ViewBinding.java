/*
 * Binds the favourites fragment's content layout, list view and search button by resource id, on
 * top of the views bound by ProgressEnabledFragment_ViewBinding. The parent binding runs first in
 * the constructor. The unbind method clears this class's fields first, then lets the parent clear
 * its own, and it fails if called twice.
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

public class FavouritesFragment_ViewBinding extends ProgressEnabledFragment_ViewBinding {
  private FavouritesFragment target;

  @UiThread
  public FavouritesFragment_ViewBinding(FavouritesFragment target, View source) {
    // The parent binds the shared progress-related views before this class binds its own fields.
    super(target, source);
    this.target = target;

    target.contentLinearLayout = Utils.findRequiredViewAsType(source, R.id.favourites_ll_content, "field 'contentLinearLayout'", LinearLayout.class);
    target.contentListView = Utils.findRequiredViewAsType(source, R.id.favourites_lv_content, "field 'contentListView'", ListView.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.empty_btn_search, "field 'searchButton'", Button.class);
  }

  @Override
  public void unbind() {
    FavouritesFragment target = this.target;
    // A repeated unbind fails here, before the parent's unbind is reached again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLinearLayout = null;
    target.contentListView = null;
    target.searchButton = null;

    // Called last, so the parent's bindings are cleared only after this class's fields.
    super.unbind();
  }
}

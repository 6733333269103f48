/*
 * Connects PhotoGalleryFragment's two container fields to their views in the inflated layout, and
 * clears them again in unbind. Each lookup fails at bind time if its view is missing or has the
 * wrong type.
 */
package com.pritalor.kfitapp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class PhotoGalleryFragment_ViewBinding implements Unbinder {
  private PhotoGalleryFragment target;

  @UiThread
  public PhotoGalleryFragment_ViewBinding(PhotoGalleryFragment target, View source) {
    this.target = target;

    // This lookup throws when the id is absent or the view is not the given class, and the quoted
    // field name appears in the error.
    target.photoRelativeLayout = Utils.findRequiredViewAsType(source, R.id.photo_gallery_rl_container, "field 'photoRelativeLayout'", RelativeLayout.class);
    target.photoLinearLayout = Utils.findRequiredViewAsType(source, R.id.photo_gallery_ll_item, "field 'photoLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoGalleryFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoRelativeLayout = null;
    target.photoLinearLayout = null;
  }
}

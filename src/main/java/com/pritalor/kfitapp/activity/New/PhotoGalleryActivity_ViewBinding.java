/*
 * Binds the gallery's pull-back container, pager and counter text to the fields of a
 * PhotoGalleryActivity, looking each one up by id in a root view, and nulls them again on unbind.
 * A missing or mistyped view makes the constructor throw, and a second unbind throws instead of
 * clearing again.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

import ooo.oxo.library.widget.PullBackLayout;

public class PhotoGalleryActivity_ViewBinding implements Unbinder {
  private PhotoGalleryActivity target;

  @UiThread
  public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target) {
    // Defaults the root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target, View source) {
    this.target = target;

    target.mPullBackLayout = Utils.findRequiredViewAsType(source, R.id.photo_gallery_pbl_container, "field 'mPullBackLayout'", PullBackLayout.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.photo_gallery_vp_content, "field 'mContentViewPager'", ViewPager.class);
    target.indexTotalTextView = Utils.findRequiredViewAsType(source, R.id.photo_gallery_tv_index_total, "field 'indexTotalTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    target.mPullBackLayout = null;
    target.mContentViewPager = null;
    target.indexTotalTextView = null;
  }
}

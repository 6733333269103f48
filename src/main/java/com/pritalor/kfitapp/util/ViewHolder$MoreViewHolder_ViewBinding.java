/*
 * Binds the icon image view and the title and description text views of a MoreViewHolder from a
 * row view, then releases them on unbind. The binding keeps only the holder reference, and unbind
 * must be called at most once because a second call throws.
 */
package com.pritalor.kfitapp.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class ViewHolder$MoreViewHolder_ViewBinding implements Unbinder {
  private ViewHolder.MoreViewHolder target;

  @UiThread
  public ViewHolder$MoreViewHolder_ViewBinding(ViewHolder.MoreViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException naming iconImageView if the id is absent or the view is not an
    // ImageView.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.listing_more_iv_icon, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.listing_more_tv_title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.listing_more_tv_description, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.MoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
  }
}

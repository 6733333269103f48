/*
 * Binds the icon image view and URL text view of a SocialViewHolder from a social row view, and
 * unbind releases them. Each lookup throws IllegalStateException naming its field if the id is
 * missing or the view is of the wrong type, and unbind throws on a second call.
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

public class ViewHolder$SocialViewHolder_ViewBinding implements Unbinder {
  private ViewHolder.SocialViewHolder target;

  @UiThread
  public ViewHolder$SocialViewHolder_ViewBinding(ViewHolder.SocialViewHolder target, View source) {
    this.target = target;

    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.listing_partner_social_iv_icon, "field 'iconImageView'", ImageView.class);
    target.urlTextView = Utils.findRequiredViewAsType(source, R.id.listing_partner_social_tv_url, "field 'urlTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.SocialViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above rejects later calls.
    this.target = null;

    target.iconImageView = null;
    target.urlTextView = null;
  }
}

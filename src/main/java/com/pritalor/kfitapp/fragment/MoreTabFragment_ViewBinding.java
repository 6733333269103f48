/*
 * Butter Knife binding for MoreTabFragment. The constructor finds the four @BindView views in the
 * inflated source view and assigns them to the fragment's fields, failing when an id is missing or
 * its view has the wrong type. unbind nulls those fields and clears target, so a second unbind
 * throws IllegalStateException. The views are reachable through the fragment only between
 * construction and unbind.
 */
package com.pritalor.kfitapp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;

public class MoreTabFragment_ViewBinding implements Unbinder {
  private MoreTabFragment target;

  @UiThread
  public MoreTabFragment_ViewBinding(MoreTabFragment target, View source) {
    this.target = target;

    target.profileLogoImageView = Utils.findRequiredViewAsType(source, R.id.more_iv_profile_logo, "field 'profileLogoImageView'", SimpleDraweeView.class);
    target.profileNameTextView = Utils.findRequiredViewAsType(source, R.id.more_tv_profile_name, "field 'profileNameTextView'", TextView.class);
    target.profileCityTextView = Utils.findRequiredViewAsType(source, R.id.more_tv_profile_city, "field 'profileCityTextView'", TextView.class);
    target.contentListView = Utils.findRequiredViewAsType(source, R.id.more_lv_content, "field 'contentListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileLogoImageView = null;
    target.profileNameTextView = null;
    target.profileCityTextView = null;
    target.contentListView = null;
  }
}

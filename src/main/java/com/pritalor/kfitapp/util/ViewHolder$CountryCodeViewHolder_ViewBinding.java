/*
 * Binds the country name and country code text views of a CountryCodeViewHolder from a list row
 * and releases them on unbind. Each view is searched for by id only within the given source view,
 * so the row layout must contain both ids.
 */
package com.pritalor.kfitapp.util;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class ViewHolder$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private ViewHolder.CountryCodeViewHolder target;

  @UiThread
  public ViewHolder$CountryCodeViewHolder_ViewBinding(ViewHolder.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.mCountryName = Utils.findRequiredViewAsType(source, R.id.country_name, "field 'mCountryName'", TextView.class);
    target.mCountryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'mCountryCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call hits the check above.
    this.target = null;

    target.mCountryName = null;
    target.mCountryCode = null;
  }
}

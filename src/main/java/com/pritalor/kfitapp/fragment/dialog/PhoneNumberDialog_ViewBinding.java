/*
 * Binds the five views of the PhoneNumberDialog layout into its fields and clears them again in
 * unbind. No click handlers are set here, because the dialog's setup attaches its own.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class PhoneNumberDialog_ViewBinding implements Unbinder {
  private PhoneNumberDialog target;

  @UiThread
  public PhoneNumberDialog_ViewBinding(PhoneNumberDialog target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different type.
    target.firstNameET = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstNameET'", EditText.class);
    target.lastNameET = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastNameET'", EditText.class);
    target.phoneET = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneET'", EditText.class);
    target.countryCodeSelectTV = Utils.findRequiredViewAsType(source, R.id.country_code_select_button, "field 'countryCodeSelectTV'", TextView.class);
    target.saveUserDetails = Utils.findRequiredViewAsType(source, R.id.phone_save_button, "field 'saveUserDetails'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneNumberDialog target = this.target;
    // A second unbind throws. Nulling target first marks the binding as cleared before the fields
    // are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameET = null;
    target.lastNameET = null;
    target.phoneET = null;
    target.countryCodeSelectTV = null;
    target.saveUserDetails = null;
  }
}

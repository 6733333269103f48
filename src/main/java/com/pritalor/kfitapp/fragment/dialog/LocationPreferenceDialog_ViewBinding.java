/*
 * Binds the dialog's view fields by finding each id in the given root view and casting it to the
 * field's type, so a missing id or a view of the wrong type fails as soon as binding runs. unbind
 * sets the same fields back to null and works once; the target reference is cleared, so a second
 * call throws IllegalStateException. The dialog needs these fields bound before building its rows
 * and listeners.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class LocationPreferenceDialog_ViewBinding implements Unbinder {
  private LocationPreferenceDialog target;

  @UiThread
  public LocationPreferenceDialog_ViewBinding(LocationPreferenceDialog target, View source) {
    this.target = target;

    target.townsLL = Utils.findRequiredViewAsType(source, R.id.locationLL, "field 'townsLL'", LinearLayout.class);
    target.nearMeContainer = Utils.findRequiredViewAsType(source, R.id.near_me_container, "field 'nearMeContainer'", LinearLayout.class);
    target.anywhereTV = Utils.findRequiredViewAsType(source, R.id.anywhere_text, "field 'anywhereTV'", TextView.class);
    target.anywhereCB = Utils.findRequiredViewAsType(source, R.id.anywhere_check, "field 'anywhereCB'", CheckBox.class);
    // Bound as a plain View without a type check, since only its click listener is used.
    target.anywhereContainer = Utils.findRequiredView(source, R.id.anywhere_container, "field 'anywhereContainer'");
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationPreferenceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail instead of silently doing nothing.
    this.target = null;

    target.townsLL = null;
    target.nearMeContainer = null;
    target.anywhereTV = null;
    target.anywhereCB = null;
    target.anywhereContainer = null;
    target.done = null;
  }
}

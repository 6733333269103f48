/*
 * Connects each bound field of GenderSelectionDialog to the view with the matching id in the
 * inflated fragment_dialog_gender layout, and clears those fields again on unbind. The constructor
 * runs inside ButterKnife.bind, which the dialog calls before setup reads any of these views.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class GenderSelectionDialog_ViewBinding implements Unbinder {
  private GenderSelectionDialog target;

  @UiThread
  public GenderSelectionDialog_ViewBinding(GenderSelectionDialog target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent or the view has another type, for example
    // if next_gender stopped being a Button.
    target.dobTv = Utils.findRequiredViewAsType(source, R.id.dob, "field 'dobTv'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next_gender, "field 'next'", Button.class);
    target.maleLL = Utils.findRequiredViewAsType(source, R.id.male_ll, "field 'maleLL'", LinearLayout.class);
    target.maleIV = Utils.findRequiredViewAsType(source, R.id.male_iv, "field 'maleIV'", ImageView.class);
    target.femaleIV = Utils.findRequiredViewAsType(source, R.id.female_iv, "field 'femaleIV'", ImageView.class);
    target.welcomeText = Utils.findRequiredViewAsType(source, R.id.welcome_text, "field 'welcomeText'", TextView.class);
    target.kfitPersonizationText = Utils.findRequiredViewAsType(source, R.id.kfit_personalization_text, "field 'kfitPersonizationText'", TextView.class);
    target.femaleLL = Utils.findRequiredViewAsType(source, R.id.female_ll, "field 'femaleLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenderSelectionDialog target = this.target;
    // target is nulled right after this check, so a repeated unbind throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the dialog's references to the destroyed view hierarchy.
    target.dobTv = null;
    target.next = null;
    target.maleLL = null;
    target.maleIV = null;
    target.femaleIV = null;
    target.welcomeText = null;
    target.kfitPersonizationText = null;
    target.femaleLL = null;
  }
}

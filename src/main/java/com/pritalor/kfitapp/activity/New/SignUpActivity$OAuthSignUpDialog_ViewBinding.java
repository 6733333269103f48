/*
 * Binds the four views of the OAuth sign-up dialog's layout onto the dialog's fields by id, and
 * clears them again on unbind. The constructor must run after the dialog's view is inflated, and
 * unbind works once per binding.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;
import com.marvinlabs.widget.floatinglabel.edittext.FloatingLabelEditText;

public final class SignUpActivity$OAuthSignUpDialog_ViewBinding implements Unbinder {
  private SignUpActivity.OAuthSignUpDialog target;

  @UiThread
  public SignUpActivity$OAuthSignUpDialog_ViewBinding(SignUpActivity.OAuthSignUpDialog target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The quoted field name appears in that error message.
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.kakao_sign_up_dialog_et_name, "field 'nameEditText'", FloatingLabelEditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.kakao_sign_up_dialog_et_email, "field 'emailEditText'", FloatingLabelEditText.class);
    target.privacyCheckBox = Utils.findRequiredViewAsType(source, R.id.kakao_sign_up_dialog_cb_privacy, "field 'privacyCheckBox'", CheckBox.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.kakao_sign_up_dialog_btn_done, "field 'doneButton'", Button.class);
  }

  @Override
  public void unbind() {
    SignUpActivity.OAuthSignUpDialog target = this.target;
    // A second unbind finds target already null and throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEditText = null;
    target.emailEditText = null;
    target.privacyCheckBox = null;
    target.doneButton = null;
  }
}

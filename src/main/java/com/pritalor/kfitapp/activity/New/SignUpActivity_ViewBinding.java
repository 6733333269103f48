/*
 * Wires SignUpActivity's sign-up views into its fields and clears them in unbind. It implements
 * Unbinder directly, so unlike the schedule bindings there is no parent binding to build first or
 * to clear afterwards. The views cover the default sign-up area, the Facebook and email buttons,
 * the email form fields, the privacy checkbox, the done button and the login text. The
 * one-argument constructor searches the window's decor view, and the two-argument one takes any
 * root. The stored target lets unbind reach the activity and reject a second call.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.pritalor.kfitapp.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // The decor view is the search root, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    // There is no super call; this class binds only its own fields.
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the quoted field name appears in that error.
    target.defaultLinearLayout = Utils.findRequiredViewAsType(source, R.id.sign_up_ll_default, "field 'defaultLinearLayout'", LinearLayout.class);
    target.discoverDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.sign_up_tv_discover_description, "field 'discoverDescriptionTextView'", TextView.class);
    // The view behind this id must be the Facebook SDK LoginButton or a subclass of it, or the
    // cast fails.
    target.facebookButton = Utils.findRequiredViewAsType(source, R.id.sign_up_btn_facebook, "field 'facebookButton'", LoginButton.class);
    target.emailButton = Utils.findRequiredViewAsType(source, R.id.sign_up_btn_email, "field 'emailButton'", Button.class);
    target.emailLinearLayout = Utils.findRequiredViewAsType(source, R.id.sign_up_ll_email, "field 'emailLinearLayout'", LinearLayout.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.sign_up_et_name, "field 'nameEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.sign_up_et_email, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.sign_up_et_password, "field 'passwordEditText'", EditText.class);
    target.privacyCheckBox = Utils.findRequiredViewAsType(source, R.id.sign_up_cb_privacy, "field 'privacyCheckBox'", CheckBox.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.sign_up_btn_done, "field 'doneButton'", Button.class);
    target.loginTextView = Utils.findRequiredViewAsType(source, R.id.sign_up_tv_login, "field 'loginTextView'", TextView.class);
    // findRequiredView does no cast, so singnupLoginRoot is bound as a plain View of whatever
    // class the layout holds.
    target.singnupLoginRoot = Utils.findRequiredView(source, R.id.signup_login_root, "field 'singnupLoginRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // this.target is set to null just below, so calling unbind twice throws here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultLinearLayout = null;
    target.discoverDescriptionTextView = null;
    target.facebookButton = null;
    target.emailButton = null;
    target.emailLinearLayout = null;
    target.nameEditText = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.privacyCheckBox = null;
    target.doneButton = null;
    target.loginTextView = null;
    // Nothing follows, because Unbinder is an interface and there is no parent binding to clear.
    target.singnupLoginRoot = null;
  }
}

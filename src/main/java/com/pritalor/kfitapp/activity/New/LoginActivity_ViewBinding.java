/*
 * Binds LoginActivity's five view fields to views found by id under a source view, and clears them
 * on unbind. The one-argument constructor uses the window's decor view as the source.
 * findRequiredViewAsType fails, naming the field, if a view is missing or has the wrong type.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.pritalor.kfitapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.facebookButton = Utils.findRequiredViewAsType(source, R.id.login_btn_facebook, "field 'facebookButton'", LoginButton.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.login_et_email, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'passwordEditText'", EditText.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_btn_login, "field 'loginButton'", Button.class);
    target.forgotPasswordTextView = Utils.findRequiredViewAsType(source, R.id.login_tv_forgot_password, "field 'forgotPasswordTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, the activity's view fields are null, so code that uses them has to run before
    // unbind.
    target.facebookButton = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.loginButton = null;
    target.forgotPasswordTextView = null;
  }
}

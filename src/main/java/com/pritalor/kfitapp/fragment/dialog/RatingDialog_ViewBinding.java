/*
 * Binds the rating dialog's views to RatingDialog's fields and wires the submit button to its
 * submitRating method. The submit button is looked up once, stored both as a field and as the
 * click target, and given a debouncing listener. The unbind method nulls the fields, removes that
 * listener and fails if it is called a second time.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class RatingDialog_ViewBinding implements Unbinder {
  private RatingDialog target;

  /**
   * Keeps the submit button view after binding, so unbind can detach the click listener even
   * though the dialog's field has already been nulled.
   */
  private View view2131362499;

  @UiThread
  public RatingDialog_ViewBinding(final RatingDialog target, View source) {
    this.target = target;

    View view;
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.rating_dialog_tv_description, "field 'descriptionTextView'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_dialog_rb_rating, "field 'ratingBar'", RatingBar.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.rating_dialog_tv_error, "field 'errorTextView'", TextView.class);
    target.feedbackLinearLayout = Utils.findRequiredViewAsType(source, R.id.rating_dialog_ll_feedback, "field 'feedbackLinearLayout'", LinearLayout.class);
    target.questionTextView = Utils.findRequiredViewAsType(source, R.id.rating_dialog_tv_question, "field 'questionTextView'", TextView.class);
    target.feedbackEditText = Utils.findRequiredViewAsType(source, R.id.rating_dialog_et_feedback, "field 'feedbackEditText'", EditText.class);
    // A single lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.rating_dialog_btn_submit, "field 'submitButton' and method 'submitRating'");
    target.submitButton = Utils.castView(view, R.id.rating_dialog_btn_submit, "field 'submitButton'", Button.class);
    view2131362499 = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a fast double tap calls submitRating only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The dialog passed to the constructor is captured here, so clicks reach it until the
        // listener is removed in unbind.
        target.submitRating();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTextView = null;
    target.ratingBar = null;
    target.errorTextView = null;
    target.feedbackLinearLayout = null;
    target.questionTextView = null;
    target.feedbackEditText = null;
    target.submitButton = null;

    // Removing the listener breaks the button's link back to the dialog.
    view2131362499.setOnClickListener(null);
    view2131362499 = null;
  }
}

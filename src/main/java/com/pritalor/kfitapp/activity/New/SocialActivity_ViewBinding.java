/*
 * Connects SocialActivity's six view fields to views found by id in a source view, after the
 * parent class binds its own fields. The one-argument constructor uses the window's decor view as
 * that source. unbind clears the fields and then lets the parent clear its own.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class SocialActivity_ViewBinding extends ProgressEnabledActivity_ViewBinding {
  private SocialActivity target;

  @UiThread
  public SocialActivity_ViewBinding(SocialActivity target) {
    // Using the decor view means the lookups search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialActivity_ViewBinding(SocialActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup checks both that the id is present and that the view has the expected type, and
    // fails with the quoted field name in the message if not.
    target.creditsLinearLayout = Utils.findRequiredViewAsType(source, R.id.social_ll_credits, "field 'creditsLinearLayout'", LinearLayout.class);
    target.emptyLinearLayout = Utils.findRequiredViewAsType(source, R.id.social_ll_empty, "field 'emptyLinearLayout'", LinearLayout.class);
    target.creditsTextView = Utils.findRequiredViewAsType(source, R.id.social_tv_credits, "field 'creditsTextView'", TextView.class);
    target.howItWorkTextView = Utils.findRequiredViewAsType(source, R.id.social_tv_how_it_work, "field 'howItWorkTextView'", TextView.class);
    target.contentGridLayout = Utils.findRequiredViewAsType(source, R.id.social_gl_content, "field 'contentGridLayout'", GridLayout.class);
    target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.social_sv_content, "field 'contentScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    SocialActivity target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.creditsLinearLayout = null;
    target.emptyLinearLayout = null;
    target.creditsTextView = null;
    target.howItWorkTextView = null;
    target.contentGridLayout = null;
    target.contentScrollView = null;

    // Called last, so the parent's bindings are cleared only after this class's fields.
    super.unbind();
  }
}

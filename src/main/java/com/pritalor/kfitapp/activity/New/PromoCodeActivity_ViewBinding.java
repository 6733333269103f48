/*
 * Binds a PromoCodeActivity's view fields to views found under a given root view, and sends clicks
 * on the retry view to the activity's onRetry method. The constructor lets the superclass bind its
 * own views first, then looks up each view by id. unbind clears those fields, detaches the click
 * listener and then hands off to the superclass. unbind may run only once per binding.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.pritalor.kfitapp.R;

public class PromoCodeActivity_ViewBinding extends ProgressEnabledActivity_ViewBinding {
  private PromoCodeActivity target;

  /**
   * Kept so unbind can remove the click listener set in the constructor.
   */
  private View errorRetryView;

  @UiThread
  public PromoCodeActivity_ViewBinding(PromoCodeActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromoCodeActivity_ViewBinding(final PromoCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent under source or the view has a different type; the
    // quoted text names the field in that error.
    target.containerScrollView = Utils.findRequiredViewAsType(source, R.id.promo_code_sv_container, "field 'containerScrollView'", ObservableScrollView.class);
    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.promo_code_et_input, "field 'inputEditText'", EditText.class);
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.promo_code_btn_apply, "field 'applyButton'", Button.class);
    target.contentLinearLayout = Utils.findRequiredViewAsType(source, R.id.promo_code_ll_content, "field 'contentLinearLayout'", LinearLayout.class);
    target.contentListView = Utils.findRequiredViewAsType(source, R.id.promo_code_lv_content, "field 'contentListView'", ListView.class);
    target.listEmptyView = Utils.findRequiredView(source, R.id.listEmptyView, "field 'listEmptyView'");
    target.emptyPromoCodeTextView = Utils.findRequiredViewAsType(source, R.id.empty_promo_code_tv, "field 'emptyPromoCodeTextView'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.error_retry, "method 'onRetry'");
    errorRetryView = view;
    // The debouncing listener filters out rapid repeat clicks before calling onRetry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRetry();
      }
    });
  }

  @Override
  public void unbind() {
    PromoCodeActivity target = this.target;
    // A second call fails here because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerScrollView = null;
    target.inputEditText = null;
    target.applyButton = null;
    target.contentLinearLayout = null;
    target.contentListView = null;
    target.listEmptyView = null;
    target.emptyPromoCodeTextView = null;

    // Clearing the listener drops its captured reference to the activity.
    errorRetryView.setOnClickListener(null);
    errorRetryView = null;

    // Superclass cleanup runs last, after this class's fields are cleared.
    super.unbind();
  }
}

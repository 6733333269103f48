/*
 * Connects each bound TextView field of ExtraPurchaseDialog to the view with the matching id in
 * the inflated layout, and clears those fields again on unbind. The constructor has to run before
 * the dialog's setup touches any of the fields.
 */
package com.pritalor.kfitapp.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class ExtraPurchaseDialog_ViewBinding implements Unbinder {
  private ExtraPurchaseDialog target;

  @UiThread
  public ExtraPurchaseDialog_ViewBinding(ExtraPurchaseDialog target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing from the layout or the view is not a TextView,
    // so a changed layout fails here, at bind time.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.extra_purchase_tv_title, "field 'titleTextView'", TextView.class);
    target.nextCycleTextView = Utils.findRequiredViewAsType(source, R.id.extra_purchase_tv_next_cycle, "field 'nextCycleTextView'", TextView.class);
    target.waitTextView = Utils.findRequiredViewAsType(source, R.id.extra_purchase_tv_wait, "field 'waitTextView'", TextView.class);
    target.discountedTextView = Utils.findRequiredViewAsType(source, R.id.extra_purchase_tv_discounted, "field 'discountedTextView'", TextView.class);
    target.originalTextView = Utils.findRequiredViewAsType(source, R.id.extra_purchase_tv_original, "field 'originalTextView'", TextView.class);
    target.saveTextView = Utils.findRequiredViewAsType(source, R.id.extra_purchase_tv_save, "field 'saveTextView'", TextView.class);
    target.reserveNowTextView = Utils.findRequiredViewAsType(source, R.id.extra_purchase_tv_reserve_now, "field 'reserveNowTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtraPurchaseDialog target = this.target;
    // target is set to null right after this check, so a second unbind call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to the destroyed view tree.
    target.titleTextView = null;
    target.nextCycleTextView = null;
    target.waitTextView = null;
    target.discountedTextView = null;
    target.originalTextView = null;
    target.saveTextView = null;
    target.reserveNowTextView = null;
  }
}

/*
 * Binds the loading and error views of a ProgressEnabledActivity and routes clicks on the retry
 * view to its onRetry method; unbind detaches all of it. The PaymentReceiptActivity binding calls
 * this constructor first and this unbind last.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class ProgressEnabledActivity_ViewBinding implements Unbinder {
  private ProgressEnabledActivity target;

  /**
   * Kept only so that unbind can remove the retry click listener.
   */
  private View view2131362066;

  @UiThread
  public ProgressEnabledActivity_ViewBinding(ProgressEnabledActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgressEnabledActivity_ViewBinding(final ProgressEnabledActivity target, View source) {
    this.target = target;

    View view;
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
    view = Utils.findRequiredView(source, R.id.error_retry, "method 'onRetry'");
    view2131362066 = view;
    // The debouncing listener drops clicks that arrive too quickly after one that was handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressEnabledActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.errorView = null;

    // Removing the listener also drops the anonymous listener's reference to target.
    view2131362066.setOnClickListener(null);
    view2131362066 = null;
  }
}

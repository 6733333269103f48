/*
 * Binds the loading and error views of ProgressEnabledFragment and sends clicks on the retry view
 * to onRetry. Subclass bindings extend this class and call its constructor and unbind to handle
 * these shared views.
 */
package com.pritalor.kfitapp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

import tr.xip.errorview.ErrorView;

public class ProgressEnabledFragment_ViewBinding implements Unbinder {
  private ProgressEnabledFragment target;

  private View errorRetryView;

  @UiThread
  public ProgressEnabledFragment_ViewBinding(final ProgressEnabledFragment target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", LinearLayout.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ErrorView.class);
    // The retry view is kept in a field only so unbind can detach its listener.
    errorRetryView = Utils.findRequiredView(source, R.id.error_retry, "method 'onRetry'");
    // The debouncing listener drops a click that arrives too soon after the previous one, so a
    // fast double tap triggers only one retry.
    errorRetryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressEnabledFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mErrorView = null;

    // Removing the listener stops a retry click from reaching a fragment whose bindings are
    // cleared.
    errorRetryView.setOnClickListener(null);
    errorRetryView = null;
  }
}

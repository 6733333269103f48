/*
 * Base fragment that can swap between the subclass's content, a loading view and an error view. By
 * default onCreateView places the subclass layout at the bottom of a shared frame that also holds
 * the loading and error views. The display methods then switch visibility among the three.
 */
package com.pritalor.kfitapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pritalor.kfitapp.R;

import tr.xip.errorview.ErrorView;

public abstract class ProgressEnabledFragment extends BaseFragment {

  @BindView(R.id.loading)
  LinearLayout mLoadingView;
  @BindView(R.id.error_view)
  ErrorView mErrorView;

  private View mContentView;

  public ProgressEnabledFragment() {
    // Set in the constructor so that every subclass takes part in the options menu.
    setHasOptionsMenu(true);
  }

  /**
   * Lets a subclass name its content view itself, as the custom-layout path in onCreateView never
   * sets mContentView.
   */
  public void setContentView(@NonNull View v) {
    mContentView = v;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // When hasCustomLayouts is true, the subclass layout must contain its own loading, error and
    // retry views, or the bindings fail.
    if (hasCustomLayouts()) {
      return inflater.inflate(getLayoutResource(), container, false);
    } else {
      FrameLayout baseView = (FrameLayout) inflater.inflate(R.layout.layout_progress_enabled, container, false);
      mContentView = inflater.inflate(getLayoutResource(), baseView, false);
      // Index 0 puts the content first in the FrameLayout, so the loading and error views are
      // drawn above it.
      baseView.addView(mContentView, 0);

      return baseView;
    }
  }

  @OnClick(R.id.error_retry)
  public void onRetry() {
  }

  protected void displayLoadingView() {
    // INVISIBLE rather than GONE keeps the content's layout space while the loading view shows.
    mContentView.setVisibility(View.INVISIBLE);
    mLoadingView.setVisibility(View.VISIBLE);
    mErrorView.setVisibility(View.GONE);
  }

  protected void displayContentView() {
    mContentView.setVisibility(View.VISIBLE);
    mLoadingView.setVisibility(View.GONE);
    mErrorView.setVisibility(View.GONE);
  }

  protected void displayErrorView() {
    mContentView.setVisibility(View.INVISIBLE);
    mLoadingView.setVisibility(View.GONE);
    mErrorView.setVisibility(View.VISIBLE);
  }

  /**
   * Package-private hook with no visibility modifier, so only subclasses in this package can
   * override it.
   */
  boolean hasCustomLayouts() {
    return false;
  }

}

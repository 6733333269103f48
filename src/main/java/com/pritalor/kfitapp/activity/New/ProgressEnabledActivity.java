package com.pritalor.kfitapp.activity.New;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pritalor.kfitapp.R;

/**
 * This Activity is responsible to show views based on the different stages of
 * getting content. The stages are:
 * <ul>
 *     <li>Loading Stage - <em>A progressbar (loading view) will be displayed.</em></li>
 *     <li>Success Stage - <em>The actual content view will be displayed.</em></li>
 *     <li>Failure Stage - <em>A error view will be displayed, and will provide 'retry' functionality.</em></li>
 * </ul>
 */
public abstract class ProgressEnabledActivity
        extends BaseActivity {

    @BindView(R.id.loading)
    View mLoadingView;
    @BindView(R.id.error_view)
    View errorView;

    private View mContentView;

    /**
     * Empty by default. Subclasses override it to reload, and the binding wires the error_retry
     * click to it.
     */
    @OnClick(R.id.error_retry)
    public void onRetry() {

    }

    @Override
    protected void onSetContentView() {
        // When a subclass returns true, its own layout must still contain loading, error_view and
        // error_retry, because the binding requires them.
        if (!hasCustomLayouts()) {

            // The decor view is passed only to supply layout params. Nothing is attached here
            // because the frame becomes the content view below.
            final FrameLayout layout = (FrameLayout) getLayoutInflater().inflate(
                    R.layout.layout_progress_enabled,
                    (ViewGroup) getWindow().getDecorView(), false);

            mContentView = getLayoutInflater().inflate(
                    getLayoutResource(),
                    layout,
                    false);
            // Index 0 places the content beneath the loading and error views in the frame, so
            // those draw on top of it.
            layout.addView(mContentView, 0);
            setContentView(layout);

        } else {
            super.onSetContentView();
        }
    }

    /**
     * Override this method to not use the default layout,
     * and supply your own layouts, which is the
     * R.layout.layout_progress_enabled specification.
     *
     * @return {@code true} if custom layout is used; otherwise {@code false}
     */
    boolean hasCustomLayouts() {
        return false;
    }

    /**
     * In {@linkplain #getLayoutResource()} the content view (success stage)
     * is {@code View} by default, and it has to be the root view. When the
     * root view is not the actual content view, this identifies which view
     * is the actual content view.
     *
     * @param contentView The content view
     */
    public void setDisplayContentView(View contentView) {
        // With custom layouts, this must be called before any display method, because mContentView
        // is only set in the default branch.
        mContentView = contentView;
    }

    protected void displayLoadingView() {
        // Each display method leaves exactly one of content, loading and error visible.
        mContentView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    protected void displayContentView() {
        mContentView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    protected void displayErrorView() {
        mContentView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
}

/*
 * Lists the user's active promo codes and lets them apply a new code, driven by an injected
 * PromoCodePresenter that calls back into this activity through PromoCodeView. onCreate injects
 * the presenter and binds views, and then setup registers this activity with the presenter, starts
 * the first load and hands over the input's text changes. The callbacks switch between the
 * loading, content and error views inherited from ProgressEnabledActivity, fill the list adapter,
 * update the header count and enable the apply button. Apply and retry clicks start presenter
 * calls whose emitted values are ignored here, and the toolbar fades in as the user scrolls.
 */
package com.pritalor.kfitapp.activity.New;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.component.DaggerPromoCodeComponent;
import com.pritalor.kfitapp.databinding.PromoCodeListingItemBinding;
import com.pritalor.kfitapp.fragment.dialog.PromoCodeDetailDialog;
import com.pritalor.kfitapp.model.ActivePromoCodeInfo;
import com.pritalor.kfitapp.module.PromoCodeModule;
import com.pritalor.kfitapp.presenter.PromoCodePresenter;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.Utils;
import com.pritalor.kfitapp.view.PromoCodeView;
import com.pritalor.kfitapp.viewmodel.PromoCodeViewModel;
import com.pritalor.kfitapp.viewmodel.PromoCodeViewModelImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Actions;

public class PromoCodeActivity
        extends ProgressEnabledActivity
        implements
        PromoCodeView,
        View.OnClickListener,
        ObservableScrollViewCallbacks {

    /**
     * Set by the Dagger component in onCreate and null before that, so nothing may use it earlier.
     */
    @Inject
    PromoCodePresenter mPromoCodePresenter;

    @BindView(R.id.promo_code_sv_container)
    ObservableScrollView containerScrollView;
    @BindView(R.id.promo_code_ll_content)
    LinearLayout contentLinearLayout;
    @BindView(R.id.promo_code_et_input)
    EditText inputEditText;
    @BindView(R.id.promo_code_btn_apply)
    Button applyButton;
    @BindView(R.id.promo_code_lv_content)
    ListView contentListView;
    @BindView(R.id.listEmptyView)
    View listEmptyView;
    @BindView(R.id.empty_promo_code_tv)
    TextView emptyPromoCodeTextView;

    /**
     * Created at the end of setup; holds the rows shown below the header.
     */
    private ContentAdapter mContentAdapter;
    /**
     * Inflated in setup and added to the list as a non-selectable header row.
     */
    private TextView headerTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setup, which calls the presenter.
        DaggerPromoCodeComponent
                .builder()
                .applicationComponent(DataController.getInstance(this).getApplicationComponent())
                .promoCodeModule(new PromoCodeModule())
                .build()
                .inject(this);

        // Fills the @BindView fields. setDisplayContentView and setup both read them, so both must
        // come after this call.
        ButterKnife.bind(this);
        // Makes the loading, content and error switches hide and show this layout instead of the
        // whole layout root.
        setDisplayContentView(contentLinearLayout);

        // Hide the action bar title text
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setup();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_promo_code;
    }

    @Override
    boolean hasCustomLayouts() {
        // Returning true makes onSetContentView skip the progress wrapper, so activity_promo_code
        // itself must contain the loading, error and retry views.
        return true;
    }

    @SuppressLint("RxLeakedSubscription")
    @Override
    public void onClick(View v) {
        // Only the apply button is registered with this listener, so any click here applies the
        // current input text. Emitted values are discarded, and errors are only logged.
        mPromoCodePresenter.applyPromoCode(inputEditText.getText().toString())
                .compose(this.bindToLifecycle())
                .subscribe(Actions.empty(), Logger.logException());
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

        int baseColor = getResources().getColor(R.color.color_primary);
        // Alpha grows linearly with scroll and is capped at 1. If the dimension resolves to 400
        // px, a scroll of 100 px gives 0.25, and any scroll of 400 px or more makes the toolbar
        // fully opaque.
        float alpha = Math.min(1f, (float) scrollY / getResources().getDimension(R.dimen.size_160));
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @OnClick(R.id.error_retry)
    @SuppressLint("RxLeakedSubscription")
    @Override
    public void onRetry() {
        // Reloads the list after a failure; onError shows the error view that holds the retry
        // button.
        mPromoCodePresenter.loadPromoCodes()
                .compose(this.bindToLifecycle())
                .subscribe(Actions.empty(), Logger.logException());
    }

    @Override
    public void onLoading() {
        displayLoadingView();
    }

    @Override
    public void onPromoCodeListReceived(List<ActivePromoCodeInfo> activePromoCodeInfos) {
        displayContentView();

        // When the adapter has no items, the list shows listEmptyView in place of its rows.
        contentListView.setEmptyView(listEmptyView);

        // The adapter is updated for every result, so an empty one clears the list it held.
        if (activePromoCodeInfos != null) {
            List<PromoCodeViewModel> mPromoCodeViewModelList = new ArrayList<>();

            for (ActivePromoCodeInfo temp : activePromoCodeInfos) {
                // Every entry is built as a PromoCodeViewModelImpl, which getItemId casts back to.
                mPromoCodeViewModelList.add(new PromoCodeViewModelImpl(
                        getApplicationContext(),
                        temp));
            }

            // Replaces the adapter's list rather than appending to it, so each result shows only
            // its own codes.
            mContentAdapter.notifyDataSetChanged(mPromoCodeViewModelList);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // The throwable is not shown; the user sees the error view with its retry button.
        displayErrorView();
    }

    @Override
    public void onApplyingPromoCode() {
        showProgressDialog();
    }

    @Override
    public void onAppliedFailed(String message) {
        dismissProgressDialog();
        // Each failure path dismisses the progress dialog opened by onApplyingPromoCode before it
        // shows the message.
        Utils.showMessageDialog(this, message);
    }

    @Override
    public void onAppliedFailed(@StringRes int messageResID) {
        dismissProgressDialog();
        Utils.showMessageDialog(this, messageResID);
    }

    @Override
    public void onApplySucceed() {
        dismissProgressDialog();
        // Clearing the input also emits a text change to the stream handed to the presenter in
        // setup.
        inputEditText.getText().clear();
    }

    @Override
    public void onApplyButtonEnableChanges(boolean enable) {
        applyButton.setEnabled(enable);
    }

    @Override
    public void onDialogPopup(ActivePromoCodeInfo activePromoCodeInfo, boolean isFinished) {
        FragmentManager fm = getSupportFragmentManager();
        PromoCodeDetailDialog promoCodeDetailDialog = PromoCodeDetailDialog.newInstance(activePromoCodeInfo, isFinished);
        try {
            // FragmentManager throws IllegalStateException once the activity state has been saved,
            // so a popup requested after that point is dropped.
            promoCodeDetailDialog.show(fm, PromoCodeDetailDialog.TAG);
        } catch (IllegalStateException e) {
            // Any IllegalStateException thrown from showing the dialog is ignored
        }
    }

    @Override
    public void onHeaderChanges(int activePromoCodes) {

        // Picks the plural form for the count and also passes the count as the format argument, so
        // a count of 1 and a count of 3 get different wordings.
        String activePromoCodeString = getResources().getQuantityString(R.plurals.promo_code_total_active_text, activePromoCodes, activePromoCodes);
        headerTextView.setText(activePromoCodeString);
    }

    /**
     * Setup the view and its background drawables.
     */
    @SuppressLint("RxLeakedSubscription")
    private void setup() {
        containerScrollView.setScrollViewCallbacks(this);
        // The button uses this activity's onClick rather than a bound click method.
        applyButton.setOnClickListener(this);

        // Four newlines put three blank lines between the no-codes message and the tip.
        emptyPromoCodeTextView.setText(
                String.format("%1$s\n\n\n\n%2$s",
                        getString(R.string.no_active_promo_codes),
                        getString(R.string.promo_code_tip)
                )
        );

        // Edit text
        GradientDrawable shapeDrawable = DrawableUtils
                .updateShapeDrawable(
                        ContextCompat.getDrawable(getApplicationContext(), R.drawable.medium_border),
                        0,
                        0,
                        ContextCompat.getColor(getApplicationContext(), R.color.white));
        inputEditText.setBackground(shapeDrawable);

        // Button
        Drawable buttonDrawable = DrawableUtils
                .createColorSelector(
                        true,
                        ContextCompat.getColor(getApplicationContext(), R.color.bean_red),
                        ContextCompat.getColor(getApplicationContext(), R.color.light_gray_with_alpha_60));
        applyButton.setBackground(buttonDrawable);

        // Registers this activity as the target of the presenter's callbacks, ahead of the load
        // that follows.
        mPromoCodePresenter.setView(this);
        mPromoCodePresenter.loadPromoCodes()
                .compose(this.bindToLifecycle())
                .subscribe(Actions.empty(), Logger.logException());
        // Hands the input's text to the presenter as a stream; subscribing to it is left to the
        // presenter.
        mPromoCodePresenter.setTextChanges(RxTextView.textChanges(inputEditText));

        // Inflated with no parent, so the header gets no layout params from the list.
        headerTextView = (TextView) View.inflate(getApplicationContext(), R.layout.promo_code_listing_header, null);
        // Added before setAdapter. The false flag keeps the header from being selectable or
        // clickable as an item.
        contentListView.addHeaderView(headerTextView, null, false);

        mContentAdapter = new ContentAdapter(this);
        contentListView.setAdapter(mContentAdapter);
    }

    /**
     * A static class that holds the activity only through a WeakReference, so the adapter does not
     * keep the activity strongly reachable. Every getView call and row click assumes the activity
     * is still alive.
     */
    private static final class ContentAdapter extends BaseAdapter {

        private WeakReference<PromoCodeActivity> mWeakReference;
        private List<PromoCodeViewModel> mPromoCodeViewModelList;

        private ContentAdapter(PromoCodeActivity promoCodeActivity) {
            this.mWeakReference = new WeakReference<PromoCodeActivity>(promoCodeActivity);
        }

        public void notifyDataSetChanged(List<PromoCodeViewModel> promoCodeViewModelList) {
            // Stores the caller's list by reference instead of copying it.
            mPromoCodeViewModelList = promoCodeViewModelList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The list is null until the first load, and counts as zero items until
            // then.
            return null == mPromoCodeViewModelList ? 0 : mPromoCodeViewModelList.size();
        }

        @Override
        public Object getItem(int position) {
            // Only called for positions below getCount, which stays zero while the list is null.
            return mPromoCodeViewModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The cast holds because onPromoCodeListReceived builds every entry as a
            // PromoCodeViewModelImpl. The row id is the promo code's own id.
            return ((PromoCodeViewModelImpl) getItem(position))
                    .getActivePromoCodeInfo()
                    .getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PromoCodeListingItemBinding binding;
            // A new row is inflated only when there is no view to recycle. Its binding is stored
            // as the tag so that recycled rows can reuse it.
            if (null == convertView) {

                LayoutInflater inflater = (LayoutInflater) mWeakReference.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.promo_code_listing_item, parent, false);
                binding = DataBindingUtil.bind(convertView);
                convertView.setTag(binding);

                // Set ripple effect for the view details textView
                GradientDrawable shapeDrawable = DrawableUtils
                        .updateShapeDrawable(
                                ContextCompat.getDrawable(mWeakReference.get(), R.drawable.medium_border),
                                0,
                                0,
                                ContextCompat.getColor(mWeakReference.get(), R.color.white));

                // Gives the view-details text a ripple in the primary color, drawn over a white
                // bordered shape.
                binding.listingPromoCodeTvViewDetails.setBackground(
                        DrawableUtils.createRippleDrawable(
                                shapeDrawable,
                                ContextCompat.getColor(mWeakReference.get(), R.color.color_primary)));

                // The listener reads the binding's view model at click time, so a recycled row
                // opens the dialog for the code it shows now. Taps from a row always pass true as
                // isFinished.
                final PromoCodeListingItemBinding rowBinding = binding;
                binding.listingPromoCodeTvViewDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWeakReference.get()
                                .onDialogPopup(rowBinding
                                        .getViewModel().getActivePromoCodeInfo(), true);
                    }
                });
            } else {
                binding = (PromoCodeListingItemBinding) convertView.getTag();
            }
            // Runs for new and recycled rows alike. executePendingBindings applies the model at
            // once rather than on the next frame, so the row is filled before it is returned.
            binding.setViewModel(mPromoCodeViewModelList.get(position));
            binding.executePendingBindings();
            return convertView;
        }
    }
}

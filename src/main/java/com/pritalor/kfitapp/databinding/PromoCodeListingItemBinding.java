/*
 * Binds one promo code list row to a PromoCodeViewModel. bind or inflate checks the root view's
 * tag, and then the constructor collects nine views from the layout and marks everything dirty.
 * setViewModel sets a dirty bit and asks for a rebind. executeBindings then takes and clears the
 * dirty bits under a lock, reads the view model's getters and writes the text and visibility
 * values into the views. mDirtyFlags is the state shared between the setters and the binding pass,
 * and every access to it is guarded by synchronized(this).
 */
package com.pritalor.kfitapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.viewmodel.PromoCodeViewModel;
import com.pritalor.kfitapp.widget.RobotoCondensedTextView;
import com.pritalor.kfitapp.widget.RobotoLightTextView;
import com.pritalor.kfitapp.widget.RobotoTextView;

public class PromoCodeListingItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The details view has no binding expression, so its id is registered here to make
        // mapBindings place it at slot 8 of the bindings array; slots 0 to 7 hold the views that
        // receive values.
        sViewsWithIds.put(R.id.listing_promo_code_tv_view_details, 8);
    }
    // views
    @NonNull
    public final RobotoTextView listingPromoCodeTvViewDetails;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RobotoCondensedTextView mboundView1;
    @NonNull
    private final RobotoLightTextView mboundView2;
    @NonNull
    private final RobotoLightTextView mboundView3;
    @NonNull
    private final LinearLayout mboundView4;
    @NonNull
    private final RobotoLightTextView mboundView5;
    @NonNull
    private final LinearLayout mboundView6;
    @NonNull
    private final RobotoLightTextView mboundView7;
    // variables
    @Nullable
    private PromoCodeViewModel mViewModel;

    public PromoCodeListingItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has 9 entries, and each index must match the cast below it; if the layout
        // changes the view at an index, that cast fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.listingPromoCodeTvViewDetails = (RobotoTextView) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, once the view has been captured
        // in its field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (RobotoCondensedTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (RobotoLightTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (RobotoLightTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (RobotoLightTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (RobotoLightTextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // Runs one full pass even before any view model is set; with none, texts are set to null
        // and visibilities to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so it sets only flag 1 (0x2, the "null" flag in the
            // mapping below); any nonzero value makes hasPendingBindings report true.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1 is accepted; the cast throws ClassCastException if the value is not a
     * PromoCodeViewModel, and any other id returns false to tell the caller nothing was set.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((PromoCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable PromoCodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable id 1 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(1);
        // Schedules executeBindings for later instead of running it now, so several setter calls
        // can fold into one pass.
        super.requestRebind();
    }
    @Nullable
    public PromoCodeViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0 to super), so later
        // changes inside the view model reach the views only when setViewModel or invalidateAll is
        // called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means that changes arriving during this
        // pass set fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PromoCodeViewModel viewModel = mViewModel;
        java.lang.String viewModelExpiredDate = null;
        java.lang.String viewModelName = null;
        int viewModelExpiredDateVisibility = 0;
        java.lang.String viewModelDescription = null;
        int viewModelFirstTimeVisibility = 0;
        java.lang.String viewModelAmount = null;
        int viewModelAmountVisibility = 0;

        // 0x3 covers both flags, so either a new view model (0x1) or a full invalidation (0x2)
        // leads to a read; for example, after setViewModel dirtyFlags is 0x1 and 0x1 & 0x3 is
        // nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model the strings stay null and the visibilities stay 0, which
                // is View.VISIBLE, so the rows show empty text but are not hidden.
                if (viewModel != null) {
                    // read viewModel.expiredDate
                    viewModelExpiredDate = viewModel.getExpiredDate();
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                    // read viewModel.expiredDateVisibility
                    viewModelExpiredDateVisibility = viewModel.getExpiredDateVisibility();
                    // read viewModel.firstTimeVisibility
                    viewModelFirstTimeVisibility = viewModel.getFirstTimeVisibility();
                    // read viewModel.description
                    viewModelDescription = viewModel.getDescription();
                    // read viewModel.amountVisibility
                    viewModelAmountVisibility = viewModel.getAmountVisibility();
                    // read viewModel.amount
                    viewModelAmount = viewModel.getAmount();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, viewModelName);
            TextViewBindingAdapter.setText(this.mboundView2, viewModelDescription);
            // The int from the view model goes straight to setVisibility, so the getter must
            // return one of View's visibility constants.
            this.mboundView3.setVisibility(viewModelFirstTimeVisibility);
            this.mboundView4.setVisibility(viewModelExpiredDateVisibility);
            TextViewBindingAdapter.setText(this.mboundView5, viewModelExpiredDate);
            this.mboundView6.setVisibility(viewModelAmountVisibility);
            TextViewBindingAdapter.setText(this.mboundView7, viewModelAmount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;


    @NonNull
    public static PromoCodeListingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PromoCodeListingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the promo_code_listing_item layout and builds its binding,
        // attaching the view to root only when attachToRoot is true.
        return (PromoCodeListingItemBinding)DataBindingUtil.<PromoCodeListingItemBinding>inflate(inflater, com.pritalor.kfitapp.R.layout.promo_code_listing_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PromoCodeListingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PromoCodeListingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then goes through bind so that the tag check
        // still applies.
        return bind(inflater.inflate(com.pritalor.kfitapp.R.layout.promo_code_listing_item, null, false), bindingComponent);
    }
    @NonNull
    public static PromoCodeListingItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PromoCodeListingItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root view of the promo_code_listing_item layout carries this tag; any other
        // view is rejected with a RuntimeException that shows the tag found.
        if (!"layout/promo_code_listing_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PromoCodeListingItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

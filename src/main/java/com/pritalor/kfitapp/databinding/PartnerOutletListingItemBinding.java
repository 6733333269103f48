/*
 * Connects the partner_outlet_listing_item row views to an OutletLiteViewModel. setViewModel
 * stores the model, marks it dirty and schedules a rebind. executeBindings later reads every
 * display value from the model at once and writes text, rating, image URL and visibilities to the
 * views. Two dirty bits are used, 1 for a new view model and 2 for invalidateAll, and either one
 * triggers the same full refresh. Instances come from the inflate and bind overloads, which check
 * the root view's layout tag first.
 */
package com.pritalor.kfitapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.RatingBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.util.BindingAdapters;
import com.pritalor.kfitapp.viewmodel.OutletLiteViewModel;
import com.pritalor.kfitapp.widget.RobotoCondensedLightTextView;
import com.pritalor.kfitapp.widget.RobotoLightTextView;

public class PartnerOutletListingItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final SimpleDraweeView listingPartnerOutletIvLogo;
    @NonNull
    public final RatingBar listingPartnerOutletRbReview;
    @NonNull
    public final RobotoLightTextView listingPartnerOutletTvDistance;
    @NonNull
    public final RobotoLightTextView listingPartnerOutletTvName;
    @NonNull
    public final RobotoCondensedLightTextView listingPartnerOutletTvPartnerName;
    @NonNull
    public final RobotoLightTextView listingPartnerOutletTvRatingCount;
    @NonNull
    public final RobotoLightTextView listingPartnerOutletTvReviewCount;
    /**
     * Bit 1 means the view model was replaced, bit 2 means everything was invalidated, and zero
     * means the views are current.
     */
    private long mDirtyFlags;
    @Nullable
    private OutletLiteViewModel mViewModel;
    @NonNull
    private final FrameLayout mboundView0;

    public PartnerOutletListingItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits are set here and then replaced by 2 in invalidateAll.
        this.mDirtyFlags = -1;
        // Eight slots: the root FrameLayout at 0 and the seven bound views at 1 to 7. There is no
        // id table, so no view is mapped by id alone.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.listingPartnerOutletIvLogo = (SimpleDraweeView) bindings[1];
        // Each mapped view's tag is cleared once the view has been placed in its slot.
        this.listingPartnerOutletIvLogo.setTag(null);
        this.listingPartnerOutletRbReview = (RatingBar) bindings[3];
        this.listingPartnerOutletRbReview.setTag(null);
        this.listingPartnerOutletTvDistance = (RobotoLightTextView) bindings[7];
        this.listingPartnerOutletTvDistance.setTag(null);
        this.listingPartnerOutletTvName = (RobotoLightTextView) bindings[6];
        this.listingPartnerOutletTvName.setTag(null);
        this.listingPartnerOutletTvPartnerName = (RobotoCondensedLightTextView) bindings[2];
        this.listingPartnerOutletTvPartnerName.setTag(null);
        this.listingPartnerOutletTvRatingCount = (RobotoLightTextView) bindings[4];
        this.listingPartnerOutletTvRatingCount.setTag(null);
        this.listingPartnerOutletTvReviewCount = (RobotoLightTextView) bindings[5];
        this.listingPartnerOutletTvReviewCount.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Uses bit 2 rather than the view-model bit 1, so a later setViewModel ORs in its own bit
     * without clearing this one, giving 3.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Id 1 is the view model, and a value of another type throws ClassCastException. Any other id
     * returns false so the caller knows nothing was set.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((OutletLiteViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable OutletLiteViewModel ViewModel) {
        // The field is written before the flag so the scheduled executeBindings reads the new
        // model.
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Reports property id 1 as changed to any listeners, then schedules the rebind. Starting
        // from a clean binding, the flags go from 0 to 1, and 1 & 3 is nonzero, so the next pass
        // refreshes every view.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public OutletLiteViewModel getViewModel() {
        return this.mViewModel;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset under the lock, so a change that arrives while the views are being
        // written marks fresh flags for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // These defaults stand when the view model is null: text and image URL null, rating 0, and
        // visibility 0, which is View.VISIBLE.
        String ratingCount = null;
        String profileImage = null;
        String name = null;
        int reviewVisibility = 0;
        int ratingVisibility = 0;
        int distanceVisibility = 0;
        String distance = null;
        String reviewCount = null;
        float rating = 0.0f;
        String partnerName = null;
        // Read once into a local so the whole pass uses a single model even if setViewModel runs
        // meanwhile.
        OutletLiteViewModel viewModel = this.mViewModel;
        // Mask 3 covers both bits, so either a new model or invalidateAll leads to a full read.
        if ((dirtyFlags & 3) != 0) {
            if (viewModel != null) {
                ratingCount = viewModel.getRatingCount();
                profileImage = viewModel.getProfileImageUrl();
                name = viewModel.getName();
                reviewVisibility = viewModel.getReviewVisibility();
                ratingVisibility = viewModel.getRatingVisibility();
                distanceVisibility = viewModel.getDistanceVisibility();
                distance = viewModel.getDistance();
                reviewCount = viewModel.getReviewCount();
                rating = viewModel.getRating();
                partnerName = viewModel.getCompanyName();
            }
        }
        if ((dirtyFlags & 3) != 0) {
            BindingAdapters.bindImageUrl(this.listingPartnerOutletIvLogo, profileImage);
            RatingBarBindingAdapter.setRating(this.listingPartnerOutletRbReview, rating);
            // The rating visibility is applied to both the rating bar and the rating count text
            // below.
            this.listingPartnerOutletRbReview.setVisibility(ratingVisibility);
            TextViewBindingAdapter.setText(this.listingPartnerOutletTvDistance, distance);
            this.listingPartnerOutletTvDistance.setVisibility(distanceVisibility);
            TextViewBindingAdapter.setText(this.listingPartnerOutletTvName, name);
            TextViewBindingAdapter.setText(this.listingPartnerOutletTvPartnerName, partnerName);
            TextViewBindingAdapter.setText(this.listingPartnerOutletTvRatingCount, ratingCount);
            this.listingPartnerOutletTvRatingCount.setVisibility(ratingVisibility);
            TextViewBindingAdapter.setText(this.listingPartnerOutletTvReviewCount, reviewCount);
            this.listingPartnerOutletTvReviewCount.setVisibility(reviewVisibility);
        }
    }

    @NonNull
    public static PartnerOutletListingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PartnerOutletListingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (PartnerOutletListingItemBinding) DataBindingUtil.inflate(inflater, R.layout.partner_outlet_listing_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PartnerOutletListingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PartnerOutletListingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the tag check still runs.
        return bind(inflater.inflate(R.layout.partner_outlet_listing_item, null, false), bindingComponent);
    }

    @NonNull
    public static PartnerOutletListingItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PartnerOutletListingItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's marker tag is accepted; any other tag, including
        // none, throws with that tag in the message.
        if ("layout/partner_outlet_listing_item_0".equals(view.getTag())) {
            return new PartnerOutletListingItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * No fields of the view model are observed, so changes made inside an already set model show
     * only after setViewModel or invalidateAll is called again.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

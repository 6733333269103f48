/*
 * Derives an outlet item's display values from an OutletLite and its company, using the Context
 * for string and plural resources. A zero count or distance maps to View.GONE so the matching view
 * is hidden.
 */
package com.pritalor.kfitapp.viewmodel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.model.OutletLite;

public class OutletLiteViewModelImpl implements OutletLiteViewModel {

    private final Context mContext;
    private final OutletLite mOutletLite;

    public OutletLiteViewModelImpl(OutletLite outletLite, Context context) {
        this.mOutletLite = outletLite;
        this.mContext = context;
    }

    @Override
    public String getName() {
        return mOutletLite.getName();
    }

    @Override
    public String getCompanyName() {
        // This and the other company getters need the outlet to carry a non-null company.
        return mOutletLite.getCompany().getName();
    }

    @Override
    public float getRating() {
        return mOutletLite.getCompany().getAverage_rating();
    }

    @Override
    public String getRatingCount() {
        return mContext.getString(R.string.rating_count,
                String.valueOf(mOutletLite.getCompany().getRating_count()));
    }

    @Override
    public int getRatingVisibility() {
        return mOutletLite.getCompany().getRating_count() == 0 ? View.GONE : View.VISIBLE;
    }

    @Override
    public int getReviewVisibility() {
        return mOutletLite.getCompany().getReviews_count() == 0 ? View.GONE : View.VISIBLE;
    }

    @Override
    public String getReviewCount() {
        // The count is passed twice: once to choose the plural form, once as the format argument.
        return mContext.getResources().getQuantityString(R.plurals.reviews,
                mOutletLite.getCompany().getReviews_count(), mOutletLite.getCompany().getReviews_count());
    }

    @Override
    public String getDistance() {
        double distance = mOutletLite.getDistance();
        // Rounds to one decimal: 3.456 becomes round(34.56) = 35, then 3.5; a whole distance
        // prints like "2.0".
        distance = Math.round(distance * 10d) / 10d;

        return mContext.getString(R.string.km, String.valueOf(distance));
    }

    @Override
    public int getDistanceVisibility() {
        // Compares the raw distance, so 0.04, which displays as "0.0", still shows the distance
        // view.
        return mOutletLite.getDistance() == 0 ? View.GONE : View.VISIBLE;
    }

    @Override
    public OutletLite getOutletLite() {
        return mOutletLite;
    }
    
    @Nullable
    @Override
    public String getProfileImageUrl() {
        // A null or empty image array gives null; otherwise the first image is used.
        if (mOutletLite.getCompany().getProfile_images() != null && mOutletLite.getCompany().getProfile_images().length > 0) {
            return mOutletLite.getCompany().getProfile_images()[0];
        }
        
        return null;
    }
}

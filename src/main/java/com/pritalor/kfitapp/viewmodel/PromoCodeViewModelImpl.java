/*
 * Maps an ActivePromoCodeInfo into display strings and View visibility values. The Context is used
 * only to fetch the short date pattern for the expiry date.
 */
package com.pritalor.kfitapp.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.model.ActivePromoCodeInfo;
import com.pritalor.kfitapp.util.DateTimeUtil;

public class PromoCodeViewModelImpl implements PromoCodeViewModel {

    private Context mContext;

    private ActivePromoCodeInfo mActivePromoCodeInfo;

    public PromoCodeViewModelImpl(Context context, ActivePromoCodeInfo activePromoCodeInfo) {
        mContext = context;
        mActivePromoCodeInfo = activePromoCodeInfo;
    }

    @Override
    public String getName() {
        return mActivePromoCodeInfo.getCode();
    }

    @Override
    public String getDescription() {
        return mActivePromoCodeInfo.getDiscount_description();
    }

    @Override
    public int getFirstTimeVisibility() {
        // The first-purchase label is shown only for codes limited to a first purchase.
        return mActivePromoCodeInfo.isFirst_purchase_only() ? View.VISIBLE : View.GONE;
    }

    @Override
    public String getExpiredDate() {
        // The expiration date is read as an RFC 3339 string and reformatted with the short display
        // pattern from resources. getExpiredDateVisibility decides whether it is shown at all.
        return DateTimeUtil.formatRFC3339DateForDisplay(mActivePromoCodeInfo.getExpiration_date(),
                mContext.getString(R.string.display_date_format_date_short));
    }

    @Override
    public int getExpiredDateVisibility() {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the expiry view.
        return !TextUtils.isEmpty(mActivePromoCodeInfo.getExpiration_date()) ? View.VISIBLE : View.GONE;
    }

    @Override
    public String getAmount() {
        // Returned as the raw discount string; a null or empty value hides the amount view.
        return mActivePromoCodeInfo.getDiscount();
    }

    @Override
    public int getAmountVisibility() {
        return !TextUtils.isEmpty(mActivePromoCodeInfo.getDiscount()) ? View.VISIBLE : View.GONE;
    }

    @Override
    public ActivePromoCodeInfo getActivePromoCodeInfo() {
        return mActivePromoCodeInfo;
    }
}

/*
 * Display values for one active promo code: code, description, amount and expiry date, with
 * visibility flags for the first-purchase, expiry and amount views.
 */
package com.pritalor.kfitapp.viewmodel;

import com.pritalor.kfitapp.model.ActivePromoCodeInfo;

public interface PromoCodeViewModel {
    String getName();

    String getDescription();

    int getFirstTimeVisibility();

    String getExpiredDate();

    int getExpiredDateVisibility();

    String getAmount();

    int getAmountVisibility();

    ActivePromoCodeInfo getActivePromoCodeInfo();
}

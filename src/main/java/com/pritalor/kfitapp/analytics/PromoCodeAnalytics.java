package com.pritalor.kfitapp.analytics;

import com.pritalor.kfitapp.model.ActivePromoCodeInfo;

/**
 * Send Events related to Promo Code
 */
public interface PromoCodeAnalytics {

    /**
     * When A Promo Code is Applied
     */
    void sendPromoCodeApplied(ActivePromoCodeInfo couponInfo);
}

/*
 * Implements the promo-code analytics interface by handing the applied coupon, with the user from
 * NewCacheManager.getUser(), to PromoCodeAnalyticsBuilder to build and send the event.
 */
package com.pritalor.kfitapp.analytics;

import com.pritalor.kfitapp.analytics.analytics_builders.PromoCodeAnalyticsBuilder;
import com.pritalor.kfitapp.model.ActivePromoCodeInfo;
import com.pritalor.kfitapp.util.NewCacheManager;

public class PromoCodeAnalyticsImpl implements PromoCodeAnalytics {
    @Override
    public void sendPromoCodeApplied(ActivePromoCodeInfo couponInfo) {
        PromoCodeAnalyticsBuilder.sendPromoCodeApplied(NewCacheManager.getUser(), couponInfo);
    }
}

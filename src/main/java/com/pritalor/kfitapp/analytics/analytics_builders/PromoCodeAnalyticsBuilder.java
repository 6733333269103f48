/*
 * Sends a "Promo Code Applied" event in the "Promo Code" category with the code, its expiry date
 * and its discount description, then returns the filled Properties.
 */
package com.pritalor.kfitapp.analytics.analytics_builders;

import com.pritalor.kfitapp.model.ActivePromoCodeInfo;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.segment.analytics.Properties;

public class PromoCodeAnalyticsBuilder {
    /**
     * promoCodeInfo must be non-null, because its getters are called directly while the properties
     * are built.
     */
    public static Properties sendPromoCodeApplied(User user, ActivePromoCodeInfo promoCodeInfo) {
        final Properties properties = AnalyticsTracker.newProperties(user)
                .putValue("Promo Code", promoCodeInfo.getCode())
                .putValue("Promo Code Expiry Date", promoCodeInfo.getExpiration_date())
                .putValue("Promo Code Discount Amount/Percentage", promoCodeInfo.getDiscount_description());

        AnalyticsTracker.sendEvent("Promo Code Applied", "Promo Code", properties);
        return properties;
    }
}

/*
 * Sends a "Promo Code Section Clicked" event in the "More Screen" category, carrying only what
 * newProperties builds from user, and returns that bundle.
 */
package com.pritalor.kfitapp.analytics.analytics_builders;

import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.segment.analytics.Properties;

public class MoreScreenAnalyticsBuilder {

    public static Properties sendPromoCodeSectionClicked(User user) {
        Properties properties = AnalyticsTracker.newProperties(user);
        AnalyticsTracker.sendEvent("Promo Code Section Clicked", "More Screen", properties);
        return properties;
    }
}

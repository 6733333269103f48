/*
 * Sends a "Partner Searched" event carrying the raw search text with the user's base properties,
 * and returns those properties.
 */
package com.pritalor.kfitapp.analytics.analytics_builders;

import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.segment.analytics.Properties;

public class SearchTabAnalyticsBuilder {
    public static Properties sendPartnerSearchedEvent(User user, String searchQuery) {
        Properties props = AnalyticsTracker.newProperties(user);

        // The query is sent as typed, with no trimming or empty check.
        props.put("Searched Text", searchQuery);

        AnalyticsTracker.sendEvent(
                "Partner Searched",
                "Search Tab",
                props
        );

        return props;
    }
}

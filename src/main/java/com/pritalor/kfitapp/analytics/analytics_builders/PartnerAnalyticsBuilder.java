/*
 * Sends an "Activity Clicked" event in the "Partner" category, carrying the activity's and the
 * company's id and name. It does nothing for a null user and returns null in every case, so
 * callers never get the Properties back.
 */
package com.pritalor.kfitapp.analytics.analytics_builders;

import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.segment.analytics.Properties;

public class PartnerAnalyticsBuilder {
    public static Properties sendActivityClickedEvent(User user, int activityId, String activityName, int partnerId, String partnerName) {
        if (user == null) return null;
        Properties properties = AnalyticsTracker.newProperties(user)
                .putValue("Activity Id", activityId)
                .putValue("Activity Name", activityName)
                .putValue("Company Id", partnerId)
                .putValue("Company Name", partnerName);
        AnalyticsTracker.sendEvent("Activity Clicked", "Partner", properties);
        return null;
    }
}

/*
 * Builds and sends home-screen tap events. Each static method starts from
 * AnalyticsTracker.newProperties(user), adds the event's own keys, sends the bundle through
 * AnalyticsTracker.sendEvent under the "Home Screen" category, and returns that same bundle. Every
 * method returns null and sends nothing when user is null. The class holds no state, so the
 * methods may be called in any order.
 */
package com.pritalor.kfitapp.analytics.analytics_builders;

import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.segment.analytics.Properties;

public class HomeScreenAnalyticsBuilder {

    public static Properties sendSearchClickedEvent(User user) {
        if(user == null) return null;
        Properties properties = AnalyticsTracker.newProperties(user);
        AnalyticsTracker.sendEvent("Search Clicked", "Home Screen", properties);
        return properties;
    }

    /**
     * Category Name is always set, even when categoryName is null, while Category Id is added only
     * when categoryId is not -1. So a call with -1 and "Gyms" sends just the name, under the event
     * name "Near By Clicked".
     */
    public static Properties sendDiscoverSectionClickedEvent(User user, int categoryId, String categoryName) {
        if (user == null) return null;
        Properties properties  = AnalyticsTracker.newProperties(user)
                .putValue("Category Name", categoryName);
        if (categoryId != -1) {
            properties.putValue("Category Id", categoryId);
        }
        AnalyticsTracker.sendEvent("Near By Clicked", "Home Screen", properties);
        return properties;
    }

    /**
     * The filterApplied text goes out under the key "Day".
     */
    public static Properties sendScheduleSectionClickedEvent(User user, String filterApplied) {
        if(user == null) return null;
        Properties properties = AnalyticsTracker.newProperties(user)
                .putValue("Day", filterApplied);
        AnalyticsTracker.sendEvent("Schedule Clicked", "Home Screen", properties);
        return properties;
    }

    public static Properties sendFitnessPassSectionClickedEvent(User user) {
        if(user == null) return null;
        Properties properties = AnalyticsTracker.newProperties(user);
        AnalyticsTracker.sendEvent("Fitness Pass Clicked", "Home Screen", properties);
        return properties;
    }

    public static Properties sendTalkToUsClickedEvent(User user) {
        if(user == null) return null;
        Properties properties = AnalyticsTracker.newProperties(user);
        AnalyticsTracker.sendEvent("Talk To Us Clicked", "Home Screen", properties);
        return properties;
    }

    public static Properties sendPartnerClickedEvent(User user, int partnerId, String partnerName, String collectionNameVisibleOnHomeScreen) {
        if(user == null) return null;
        Properties properties = AnalyticsTracker.newProperties(user)
                .putValue("Company Id", partnerId)
                .putValue("Company Name", partnerName)
                .putValue("Collection Name", collectionNameVisibleOnHomeScreen);
        AnalyticsTracker.sendEvent("Partner Clicked", "Home Screen", properties);
        return properties;
    }
}

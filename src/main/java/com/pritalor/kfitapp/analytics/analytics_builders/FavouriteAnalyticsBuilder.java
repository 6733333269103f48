/*
 * Sends the favourite added and deleted events under EventNames.FAVORITE_EVENT_CATEGORY. Both put
 * the same company ID and name on the user's base properties and differ only in the event name.
 */
package com.pritalor.kfitapp.analytics.analytics_builders;

import com.pritalor.kfitapp.analytics.EventNames;
import com.pritalor.kfitapp.model.Company;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.segment.analytics.Properties;

public class FavouriteAnalyticsBuilder {

  public static void sendFavoriteAddedEvent(Company company, User user) {
    // A null company sends nothing, while a null user is still passed on to
    // AnalyticsTracker.newProperties.
    if (company == null) return;
    Properties properties = AnalyticsTracker.newProperties(user);
    properties.put("Company ID", company.getId());
    properties.put("Company Name", company.getName());
    AnalyticsTracker.sendEvent(
        EventNames.FAVORITE_ADDED, EventNames.FAVORITE_EVENT_CATEGORY, properties);
  }

  public static void sendFavoriteDeletedEvent(Company company, User user) {
    if (company == null) return;
    Properties properties = AnalyticsTracker.newProperties(user);
    properties.put("Company ID", company.getId());
    properties.put("Company Name", company.getName());
    AnalyticsTracker.sendEvent(
        EventNames.FAVORITE_DELETED, EventNames.FAVORITE_EVENT_CATEGORY, properties);
  }
}

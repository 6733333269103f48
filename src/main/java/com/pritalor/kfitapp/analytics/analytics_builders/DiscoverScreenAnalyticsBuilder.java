/*
 * Sends the discover-screen events under EventNames.DISCOVER_EVENT_CATEGORY. The slot-click and
 * activity-click methods share addDiscoverActivityProperties, which adds activity, company,
 * activity type, optional prices and the slot's local date and start time; each method then adds
 * its own position key. Category browsing, sort changes and the nearby-location events build
 * smaller property sets, and the three location methods return what they sent.
 */
package com.pritalor.kfitapp.analytics.analytics_builders;

import com.pritalor.kfitapp.TransactionConstants;
import com.pritalor.kfitapp.analytics.EventNames;
import com.pritalor.kfitapp.model.Category;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.DiscoveryActivity;
import com.pritalor.kfitapp.model.DiscoveryOtherDaysClass;
import com.pritalor.kfitapp.model.Transaction;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.segment.analytics.Properties;

import java.util.TimeZone;

public class DiscoverScreenAnalyticsBuilder {

  public static void sendDiscoverActivitySlotClickedEvent(
      DiscoveryActivity discoveryActivity,
      DiscoveryOtherDaysClass otherDaysClass,
      int slotViewIndex,
      User user) {
    // The company is checked here because addDiscoverActivityProperties calls getCompany() without
    // its own null check. A null user passes this guard: the helper then adds nothing, but the
    // slot position and remaining slots are still put and the event is sent.
    if (discoveryActivity == null || otherDaysClass == null || discoveryActivity.getCompany()==null) return;
    Properties properties = AnalyticsTracker.newProperties(user);
    addDiscoverActivityProperties(properties, discoveryActivity, otherDaysClass, user);
    properties.put("Slot Position", slotViewIndex);
    properties.put("Remaining Slots", otherDaysClass.getRemaining_slots());
    AnalyticsTracker.sendEvent(
        EventNames.DISCOVER_ACTIVITY_SLOT_CLICKED, EventNames.DISCOVER_EVENT_CATEGORY, properties);
  }

  public static void sendDiscoverActivityClickedEvent(
      DiscoveryActivity discoveryActivity,
      DiscoveryOtherDaysClass otherDaysClass,
      int activityClickedPosition,
      User user) {
    // Same guard as the slot event, for the same reason.
    if (discoveryActivity == null || otherDaysClass == null || discoveryActivity.getCompany()==null) return;
    Properties properties = AnalyticsTracker.newProperties(user);
    addDiscoverActivityProperties(properties, discoveryActivity, otherDaysClass, user);
    properties.put("Activity Position", activityClickedPosition);
    AnalyticsTracker.sendEvent(
        EventNames.DISCOVER_ACTIVITY_CLICKED, EventNames.DISCOVER_EVENT_CATEGORY, properties);
  }

  public static void sendDiscoverCategoryPageBrowsed(
      Category category, boolean isAll, User user) {
    // Nothing is sent only when there is no category and this is not the all page. With isAll the
    // category is ignored and reported as all with ID 0.
    if (category == null && !isAll) return;
    Properties properties = AnalyticsTracker.newProperties(user);
    if (isAll) {
      properties.put("Category Name", "all");
      properties.put("Category ID", 0);
    } else {
      properties.put("Category Name", category.getName());
      properties.put("Category ID", category.getId());
    }
    AnalyticsTracker.sendEvent(
        EventNames.DISCOVER_CATEGORY_PAGE_BROWSED, EventNames.DISCOVER_EVENT_CATEGORY, properties);
  }

  public static void sendDiscoverSortingChangedEvent(int sortByConstant, User user) {
    Properties properties = AnalyticsTracker.newProperties(user);

    String sortBy = "";
    // Sort constants 1 to 4 map to BYTIME, BYDISTANCE, BYPRICE and BYTRENDING, so 3 gives BYPRICE.
    // Any other value sends an empty Sort By instead of skipping the event.
    switch (sortByConstant) {
      case 1:
        sortBy = "BYTIME";
        break;
      case 2:
        sortBy = "BYDISTANCE";
        break;
      case 3:
        sortBy = "BYPRICE";
        break;
      case 4:
        sortBy = "BYTRENDING";
        break;
      default:
        sortBy = "";
        break;
    }

    properties.put("Sort By", sortBy);
    AnalyticsTracker.sendEvent(
        EventNames.DISCOVER_SORTING_CHANGED, EventNames.DISCOVER_EVENT_CATEGORY, properties);
  }

  private static void addDiscoverActivityProperties(
      Properties properties,
      DiscoveryActivity discoveryActivity,
      DiscoveryOtherDaysClass otherDaysClass,
      User user) {
    // A null user returns before any activity data is added, so the caller's event carries only
    // the base properties and its own keys.
    if (properties == null || discoveryActivity == null || otherDaysClass == null || user == null) {
      return;
    }
    properties.put("Activity Name", discoveryActivity.getName());
    properties.put("Activity ID", discoveryActivity.getId());

    properties.put("Company Name", discoveryActivity.getCompany().getName());
    properties.put("Company ID", discoveryActivity.getCompany().getId());
    int viewType = TransactionConstants.getScheduleViewType(discoveryActivity, user);
    // Map the schedule view type to the frontend activity type
    int frontendViewType;
    // View types pair up: 1 or 4 report 2, 2 or 5 report 1, and 3, 6 or 7 report 3. For example,
    // view type 5 is sent as Activity Type 1, and any other type is sent as 0.
    switch (viewType) {
      case 1:
      case 4:
        frontendViewType = 2;
        break;
      case 2:
      case 5:
        frontendViewType = 1;
        break;
      case 3:
      case 6:
      case 7:
        frontendViewType = 3;
        break;
      default:
        frontendViewType = 0;
        break;
    }
    properties.put("Activity Type", frontendViewType);

    Transaction transaction = discoveryActivity.getPurchase_details();
    if(transaction != null){
      boolean shouldSendPriceInfo = false;

      // Price info is only sent for these view types
      switch (viewType) {
        case 1:
        case 3:
        case 4:
        case 7:
          shouldSendPriceInfo = true;
          break;
      }

      if (shouldSendPriceInfo) {
        if (transaction != null) {
          properties.put("Activity Original Price", transaction.getOriginal_price());
          properties.put("Activity Discounted Price",
              transaction.isDiscounted() ? transaction.getDiscounted_price() : "");
          properties.put("Activity Savings",
              transaction.isDiscounted() ? transaction.getSavings() : "");
        }
      }
    }

    City city = user.getCity();
    String timezoneString = city == null ? null : city.getTimezone();
    // Uses the city's timezone, or UTC when the user has no city or the city has no timezone; an
    // unrecognised ID makes TimeZone.getTimeZone return GMT. The start time is parsed once and
    // formatted as a date and a 24-hour time in that zone, so a slot at 23:30 UTC shows as 07:30
    // with the next day's date in a zone eight hours ahead.
    TimeZone timeZone =
        (timezoneString == null ? TimeZone.getTimeZone("UTC") : TimeZone.getTimeZone(timezoneString));
    long startTime = DateTimeUtil.parseRFC3339DateTime(otherDaysClass.getStart_datetime());
    String dateRFC3339 = DateTimeUtil.toRFC3339DateOnly(startTime, timeZone);
    String timeInString = DateTimeUtil.toLocalTimeIn24HFormat(startTime, timeZone);
    properties.put("Date of Activity", dateRFC3339);
    properties.put("Slot Start Time", timeInString);
  }

  /**
   * Send Search ICON Clicked for Nearby Location
   */
  public static Properties sendLocationSearchClickedEvent(User user){
    Properties properties = AnalyticsTracker.newProperties(user);

    AnalyticsTracker.sendEvent(EventNames.NEARBY_LOCATION_SEARCH_CLICKED,EventNames.DISCOVER_EVENT_CATEGORY,properties);

    return properties;
  }

  /**
   * Send Current Location Icon Clicked Event For Nearby
   */
  public static Properties sendCurrentLocationButtonClickedEvent(User user){
    Properties properties = AnalyticsTracker.newProperties(user);

    AnalyticsTracker.sendEvent(EventNames.NEARBY_CURRENT_LOCATION_BUTTON_CLICKED,EventNames.DISCOVER_EVENT_CATEGORY,properties);

    return properties;
  }

  /**
   * Send Search Result of Nearby Feature Selected Event
   */
  public static Properties sendSearchResultSelectedEvent(User user, String bestLocation){
    Properties properties = AnalyticsTracker.newProperties(user);

    properties.put("Location",bestLocation);

    AnalyticsTracker.sendEvent(EventNames.SEARCH_RESULT_SELECTED,EventNames.DISCOVER_EVENT_CATEGORY,properties);

    return properties;
  }

}

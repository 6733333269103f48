/*
 * Sends events from the activity detail screen under EventNames.ACTIVITY_DETAIL_CATEGORY. The
 * reserve-now event collects outlet, company, category, weekday and schedule details, and passes
 * tags, activity type and times to AnalyticsHelper. The upgrade event sends only the base user
 * properties.
 */
package com.pritalor.kfitapp.analytics.analytics_builders;

import com.pritalor.kfitapp.analytics.AnalyticsHelper;
import com.pritalor.kfitapp.analytics.EventNames;
import com.pritalor.kfitapp.model.Company;
import com.pritalor.kfitapp.model.Outlet;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.segment.analytics.Properties;

public class ActivityDetailScreenAnalyticsBuilder {


  public static void sendReserveNowClickedEvent(
      User user,
      ScheduleInfo scheduleInfo,
      String parentCategoryName) {
    // Without a user or schedule nothing is sent. A missing outlet or company does not stop the
    // event, but it leaves the Town Name, Company ID or Company Name value null.
    if(user == null || scheduleInfo == null) return;
    Properties properties = AnalyticsTracker.newProperties(user);
    Outlet outlet = scheduleInfo.getOutlet();
    properties.put("Town Name",outlet == null ? null : outlet.getTown_name());
    properties.put("Parent Category Name",parentCategoryName);
    Company company = scheduleInfo.getCompany();
    properties.put("Company ID",company == null ? null : Integer.valueOf(company.getId()));
    properties.put("Company Name", company == null ? null : company.getName());
    // The EEEE pattern yields the full weekday name, such as Monday; the key is added only when
    // the formatter returns a value.
    String dayOfWeekString =
        DateTimeUtil.formatRFC3339DateTime(scheduleInfo.getStart_datetime(), "EEEE");
    AnalyticsHelper.addBackendActivityTypeProperties(scheduleInfo,user, properties);
    if (dayOfWeekString != null) {
      properties.put("Day Of Week", dayOfWeekString);
    }
    AnalyticsHelper.addTagsAndCategoryProperties(scheduleInfo, properties);
    AnalyticsHelper.addStartEndTimesAndDescriptions(user.getCity(),scheduleInfo, properties);

    //  Send the Reserve Now Clicked Event
    AnalyticsTracker.sendEvent(
        EventNames.RESERVE_NOW_CLICKED, EventNames.ACTIVITY_DETAIL_CATEGORY, properties);
  }

  /**
   * When Upgrade Button Is Clicked
   */
  public static Properties sendUpgradeNowClickedEvent(User user){
    // Returns null instead of sending when there is no user, so callers must handle a null result.
    if(user == null) return null;
    Properties properties = AnalyticsTracker.newProperties(user);
    //  Send the Upgrade Now Clicked Event
    AnalyticsTracker.sendEvent(
        EventNames.UPGRADE_NOW_CLICKED, EventNames.ACTIVITY_DETAIL_CATEGORY, properties);

    return properties;
  }
}

/*
 * Sends the schedule screen's analytics events: a screen-view event and an "Activity Clicked"
 * event built from a ScheduleInfo's outlet, company, activity type, tags, categories and times.
 * Each method returns quietly without sending when its required inputs are null, so callers need
 * no checks of their own.
 */
package com.pritalor.kfitapp.analytics.analytics_builders;

import com.pritalor.kfitapp.analytics.AnalyticsHelper;
import com.pritalor.kfitapp.model.Company;
import com.pritalor.kfitapp.model.Outlet;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.segment.analytics.Properties;

public class ScheduleScreenAnalyticsBuilder {
    public static void sendActivityClickedEvent(
            User user, ScheduleInfo scheduleInfo, String categoryName
    ) {
        // No event is sent at all without a user or schedule, since the base properties and the
        // time fields depend on both.
        if (user == null || scheduleInfo == null) {
            return;
        }

        Properties props = AnalyticsTracker.newProperties(user);

        Outlet outlet = scheduleInfo.getOutlet();

        // Outlet and company are optional; each missing one gives null-valued properties instead
        // of skipping the event.
        props.put("Town Name", outlet == null ? null : outlet.getTown_name());

        props.put("Parent Category Name", categoryName);

        Company company = scheduleInfo.getCompany();

        props.put("Company ID", company == null ? null : company.getId());
        props.put("Company Name", company == null ? null : company.getName());

        AnalyticsHelper.addBackendActivityTypeProperties(
                scheduleInfo, user, props);

        // Formats the start time with the "EEEE" pattern, the full weekday name such as "Monday".
        String dayOfWeekString = DateTimeUtil.formatRFC3339DateTime(
                scheduleInfo.getStart_datetime(), "EEEE");

        // When the start time can't be formatted the key is left out entirely instead of being set
        // to null.
        if (dayOfWeekString != null) {
            props.put("Day Of Week", dayOfWeekString);
        }

        AnalyticsHelper.addTagsAndCategoryProperties(scheduleInfo, props);
        // The user's city is passed along with the schedule so the helper can add start and end
        // times and their descriptions.
        AnalyticsHelper.addStartEndTimesAndDescriptions(user.getCity(), scheduleInfo, props);

        AnalyticsTracker.sendEvent(
                "Activity Clicked",
                "Schedule Screen",
                props
        );
    }


    public static void sendViewScheduleScreenEvent(User user) {
        if (user == null) {
            return;
        }

        AnalyticsTracker.sendEvent(
                "View Schedule Screen",
                "Schedule Screen",
                AnalyticsTracker.newProperties(user)
        );
    }
}

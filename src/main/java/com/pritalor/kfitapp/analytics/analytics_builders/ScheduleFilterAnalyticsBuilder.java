/*
 * Builds the "Filter Applied" and "Filter Updated" schedule-filter analytics events from a
 * FilterState, sends each through AnalyticsTracker and returns the Properties that were sent. Both
 * methods follow the same path: start from the user's base properties, add a timestamp and the
 * serialized filter, flatten each selected category, town, tag and near-me list into ID and name
 * strings, then turn the time ranges into a sorted hour list. A null FilterState is accepted
 * everywhere and yields null-valued properties rather than an exception. The update event adds a
 * status, the previous filter's data, parent categories, an activity-type flag and time-of-day
 * descriptions.
 */
package com.pritalor.kfitapp.analytics.analytics_builders;

import com.pritalor.kfitapp.analytics.AnalyticsHelper;
import com.pritalor.kfitapp.filter.FilterState;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.pojo.response.FilterSettings;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.gson.GsonUtils;
import com.segment.analytics.Properties;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScheduleFilterAnalyticsBuilder {
    /**
     * Status values for the update event; sendFilterUpdatedEvent picks exactly one per call.
     */
    private static final String FILTER_STATE_INITIAL = "INITIAL";
    private static final String FILTER_STATE_CHANGED = "CHANGED";
    private static final String FILTER_STATE_CLEARED = "CLEARED";

    public static Properties sendFilterUsedEvent(
            FilterState filterState, int launchCount, int sortOption, int activityFiltered, int activityTotalResult, User user
    ) {
        Properties props = AnalyticsTracker.newProperties(user);
        props.put("Timestamp", DateTimeUtil.toRFC3339DateTime(System.currentTimeMillis()));
        props.put("Launch Count", launchCount);
        // Milliseconds elapsed since the filter state's creation time, or null when there is no
        // filter state.
        props.put("Filter Duration", filterState == null ? null : System.currentTimeMillis() - filterState.getCreated_at());

        // 1 = by time, 2 = by distance, 3 = by price
        String sortBy = "";
        switch (sortOption) {
            case 1:
                sortBy = "BYTIME";
                break;
            case 2:
                sortBy = "BYDISTANCE";
                break;
            case 3:
                sortBy = "BYPRICE";
                break;
            // Any other option, including 0 or a negative value, reports an empty string rather
            // than null.
            default:
                break;

        }
        props.put("Sort By", sortBy);



        // The filter is serialized to JSON and converted back into a map so the whole state goes
        // out as one nested property.
        props.put("Filter Data", filterState == null ? null : AnalyticsHelper.toValueMap(filterState.toJsonString()));
        props.put("Filter UUID", filterState == null ? null : filterState.getUuid());
        List<FilterState.Category> selectedCategories = filterState == null ? null : filterState.getSelectedCategories();

        List<String> categoryIds = new ArrayList<>();
        List<String> categoryNames = new ArrayList<>();

        if (selectedCategories != null) {
            for (FilterState.Category category : selectedCategories) {
                categoryIds.add(String.valueOf(category.getId()));
                categoryNames.add(category.getName());
            }
        }
        // An empty list is passed as null, so "no categories selected" reaches the helper the same
        // way as a null filter state.
        props.put("Selected Categories",
                AnalyticsHelper.concatenateValues(categoryIds.isEmpty() ? null : categoryIds, ',', '\''));
        props.put("Selected Categories Name",
                AnalyticsHelper.concatenateValues(categoryNames.isEmpty() ? null : categoryNames, ',', '\''));



        List<FilterState.Town> selectedTowns = filterState == null ? null : filterState.getSelectedTowns();

        List<String> townIds = new ArrayList<>();
        List<String> townNames = new ArrayList<>();

        if (selectedTowns != null) {
            for (FilterState.Town town : selectedTowns) {
                townIds.add(String.valueOf(town.getId()));
                townNames.add(town.getName());
            }
        }
        props.put("Selected Towns",
                AnalyticsHelper.concatenateValues(townIds.isEmpty() ? null : townIds, ',', '\''));
        props.put("Selected Towns Name",
                AnalyticsHelper.concatenateValues(townNames.isEmpty() ? null : townNames, ',', '\''));


        List<FilterState.Tag> selectedTags = filterState == null ? null : filterState.getSelectedTags();

        List<String> tagIds = new ArrayList<>();
        List<String> tagNames = new ArrayList<>();

        if (selectedTags != null) {
            for (FilterState.Tag tag : selectedTags) {
                tagIds.add(String.valueOf(tag.getId()));
                tagNames.add(tag.getName());
            }
        }
        props.put("Selected Tags",
                AnalyticsHelper.concatenateValues(tagIds.isEmpty() ? null : tagIds, ',', '\''));
        props.put("Selected Tags Name",
                AnalyticsHelper.concatenateValues(tagNames.isEmpty() ? null : tagNames, ',', '\''));


        props.put("Selected Near-Me",
                AnalyticsHelper.concatenateValues(filterState == null ? null : filterState.getSelectedNearMeIds(),
                        ',', '\''));


        // Stays an empty string, not null, when the filter has no time ranges.
        String selectedTime = "";

        List<FilterState.Range> timeRanges = filterState == null ? null : filterState.getTimeRanges();
        if (timeRanges != null) {
            // A set, so an hour covered by several overlapping ranges is recorded only once.
            Set<Integer> selectedHours = new HashSet<>();

            for (FilterState.Range timeRange : timeRanges) {
                try {
                    DateTime startTime = new DateTime(timeRange.getStartTime());
                    DateTime endTime = new DateTime(timeRange.getEndTime());

                    // An end before 23:00 is treated as exclusive: 07:00–09:00 passes bounds 7 and
                    // 8, so the hour starting at 9 is left out. An end at or after 23:00 keeps its
                    // own hour: 22:00–23:30 passes 22 and 23.
                    int endHour = (endTime.gteq(DateTime.forTimeOnly(23, 0, 0, 0))) ?
                            endTime.getHour() : (endTime.getHour() - 1);

                    selectedHours.addAll(AnalyticsHelper.enumerateValuesInRange(
                            startTime.getHour(), endHour
                    ));

                } catch (Exception e) {
                    // A range whose times fail to parse or compare is logged and skipped; the
                    // remaining ranges are still counted.
                    Logger.logException(e);
                }
            }

            List<Integer> selectedHoursArray = new ArrayList<>();
            for (int hour : selectedHours) {
                selectedHoursArray.add(hour);
            }

            // HashSet order is unspecified, so the hours are sorted ascending before they are
            // joined, giving a stable string.
            Collections.sort(selectedHoursArray);

            selectedTime = AnalyticsHelper.concatenateValues(selectedHoursArray, ',', null, true);
        }


        props.put("Selected Time",
                selectedTime
        );

        props.put("Filtered Activities Count", activityFiltered);
        props.put("Total Activities Count", activityTotalResult);

        // Sent only after every property is set, so the returned map matches exactly what was
        // tracked.
        AnalyticsTracker.sendEvent(
                "Filter Applied",
                "Schedule Filter",
                props
        );

        return props;
    }

    /**
     * isStateInit marks the first report for a screen, and filterStatePrevious supplies the
     * before-values of the change; filterSettings is only needed to resolve parent categories and
     * may be null.
     */
    public static Properties sendFilterUpdatedEvent(
            FilterSettings filterSettings, FilterState filterState, FilterState filterStatePrevious,
            User user, boolean isStateInit
    ) {
        Properties props = AnalyticsTracker.newProperties(user);

        String status;
        // Order matters: an initial call is reported as INITIAL even when the state is null or
        // default, and only after that does a null or default state count as CLEARED.
        if (isStateInit) {
            status = FILTER_STATE_INITIAL;
        }
        else if (filterState == null || filterState.isDefaultState(null)) {
            status = FILTER_STATE_CLEARED;
        }
        else {
            status = FILTER_STATE_CHANGED;
        }

        props.put("status", status);

        props.put("Timestamp", DateTimeUtil.toRFC3339DateTime(System.currentTimeMillis()));

        // Both states are serialized the same way, so the current and previous filter data can be
        // compared field for field.
        Map<String, Object> filterStateParams = filterState == null ?
                null : AnalyticsHelper.toValueMap(filterState.toJsonString());

        Map<String, Object> filterStatePreviousParams = filterStatePrevious == null ?
                null : AnalyticsHelper.toValueMap(filterStatePrevious.toJsonString());

        props.put("Filter Data", filterStateParams);
        props.put("Previous Filter Data", filterStatePreviousParams);
        props.put("Filter UUID", filterState == null ? null : filterState.getUuid());
        props.put("Previous Filter UUID", filterStatePrevious == null ? null : filterStatePrevious.getUuid());


        List<FilterState.Category> selectedCategories = filterState == null ? null : filterState.getSelectedCategories();

        // selected categories
        List<String> categoryIds = new ArrayList<>();
        List<String> categoryNames = new ArrayList<>();

        // selected categories parent
        Set<FilterSettings.CategorySettings> selectedCategorySettingsParents = new HashSet<>();
        List<String> categoryParentIds = new ArrayList<>();
        List<String> categoryParentNames = new ArrayList<>();

        if (selectedCategories != null) {
            for (FilterState.Category category : selectedCategories) {
                categoryIds.add(String.valueOf(category.getId()));
                categoryNames.add(category.getName());

                // Without filter settings no parent can be resolved and the parent properties end
                // up null; categories with no parent found are also skipped.
                if (filterSettings != null) {
                    FilterSettings.CategorySettings settings = AnalyticsHelper.getParentCategory(
                            filterSettings, category.getId());

                    if (settings != null) {
                        selectedCategorySettingsParents.add(settings);
                    }
                }
            }
        }

        props.put("Selected Categories",
                AnalyticsHelper.concatenateValues(categoryIds.isEmpty() ? null : categoryIds, ',', '\''));
        props.put("Selected Categories Name",
                AnalyticsHelper.concatenateValues(categoryNames.isEmpty() ? null : categoryNames, ',', '\''));

        // Parents are listed in set iteration order, which need not match the order of the
        // selected categories.
        for (FilterSettings.CategorySettings categorySettingsParent : selectedCategorySettingsParents) {
            categoryParentIds.add(String.valueOf(categorySettingsParent.getId()));
            categoryParentNames.add(categorySettingsParent.getName());
        }

        // selected categories parent
        props.put("Selected Parent Categories",
                AnalyticsHelper.concatenateValues(categoryParentIds.isEmpty() ? null : categoryParentIds, ',', '\''));
        props.put("Selected Parent Categories Name",
                AnalyticsHelper.concatenateValues(categoryParentNames.isEmpty() ? null : categoryParentNames, ',', '\''));



        List<FilterState.Town> selectedTowns = filterState == null ? null : filterState.getSelectedTowns();

        List<String> townIds = new ArrayList<>();
        List<String> townNames = new ArrayList<>();

        if (selectedTowns != null) {
            for (FilterState.Town town : selectedTowns) {
                townIds.add(String.valueOf(town.getId()));
                townNames.add(town.getName());
            }
        }
        props.put("Selected Towns",
                AnalyticsHelper.concatenateValues(townIds.isEmpty() ? null : townIds, ',', '\''));
        props.put("Selected Towns Name",
                AnalyticsHelper.concatenateValues(townNames.isEmpty() ? null : townNames, ',', '\''));


        List<FilterState.Tag> selectedTags = filterState == null ? null : filterState.getSelectedTags();

        List<String> tagIds = new ArrayList<>();
        List<String> tagNames = new ArrayList<>();

        if (selectedTags != null) {
            for (FilterState.Tag tag : selectedTags) {
                tagIds.add(String.valueOf(tag.getId()));
                tagNames.add(tag.getName());
            }
        }
        props.put("Selected Tags",
                AnalyticsHelper.concatenateValues(tagIds.isEmpty() ? null : tagIds, ',', '\''));
        props.put("Selected Tags Name",
                AnalyticsHelper.concatenateValues(tagNames.isEmpty() ? null : tagNames, ',', '\''));


        props.put("Selected Near-Me",
                AnalyticsHelper.concatenateValues(filterState == null ? null : filterState.getSelectedNearMeIds(), ',', '\''));


        List<Integer> selectedActivityTypes = filterState == null ? null : filterState.getSelectedActivityTypeIds();

        // Only activity type id 1 is reported, as the single value "1"; any other selection, or a
        // null state, records null.
        if (filterState != null && selectedActivityTypes.contains(1)) {
            props.put("Selected Activity Types",
                    AnalyticsHelper.concatenateValues(Collections.singletonList(1), ',', '\''));
        }
        else {
            props.put("Selected Activity Types", null);
        }


        String selectedTime = "";

        List<FilterState.Range> timeRanges = filterState == null ? null : filterState.getTimeRanges();

        // Descriptions come from each range's start hour only, and the set keeps one entry per
        // distinct description.
        Set<String> selectedTimeDescriptions = new HashSet<>();

        if (timeRanges != null) {
            Set<Integer> selectedHours = new HashSet<>();

            for (FilterState.Range timeRange : timeRanges) {
                try {
                    DateTime startTime = new DateTime(timeRange.getStartTime());
                    DateTime endTime = new DateTime(timeRange.getEndTime());

                    int endHour = (endTime.gteq(DateTime.forTimeOnly(23, 0, 0, 0))) ?
                            endTime.getHour() : (endTime.getHour() - 1);

                    selectedHours.addAll(AnalyticsHelper.enumerateValuesInRange(
                            startTime.getHour(), endHour
                    ));

                    // Added after the hours, so a failure here still leaves this range's hours
                    // counted.
                    String timeDescription = AnalyticsHelper.getDescriptionFromHourOfDay(startTime.getHour());
                    selectedTimeDescriptions.add(timeDescription);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }


            List<Integer> selectedHoursArray = new ArrayList<>();
            for (int hour : selectedHours) {
                selectedHoursArray.add(hour);
            }

            Collections.sort(selectedHoursArray);

            selectedTime = AnalyticsHelper.concatenateValues(selectedHoursArray, ',', null, true);


        }

        props.put("Selected Time",
                selectedTime
        );

        props.put("Time Ranges",
                AnalyticsHelper.concatenateValues(selectedTimeDescriptions.isEmpty() ? null : selectedTimeDescriptions, ',', '\'')
        );

        // The property map is logged as JSON for debugging before it is sent.
        Logger.debug("Properties", GsonUtils.getGson().toJson(props));

        AnalyticsTracker.sendEvent(
                "Filter Updated",
                "Schedule Filter",
                props
        );

        return props;
    }
}

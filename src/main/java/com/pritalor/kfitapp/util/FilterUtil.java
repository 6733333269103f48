/*
 * Turns the query parameters of a deep-link Uri into a FilterState. Comma-separated id lists are
 * parsed into integers, parent category ids are expanded into their child category ids, a distance
 * is matched against the near-me options, and "HH-HH" time ranges become Range objects. Everything
 * is passed to a ScheduleInfoFilter.Builder seeded with the same FilterSettings, and its built
 * state is returned. Parameters that are absent or empty leave their list empty, and that filter
 * is then not added.
 */
package com.pritalor.kfitapp.util;

import android.net.Uri;
import android.text.TextUtils;

import com.pritalor.kfitapp.filter.FilterState;
import com.pritalor.kfitapp.filter.ScheduleInfoFilter;
import com.pritalor.kfitapp.network.pojo.response.FilterSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterUtil {

    public static List<Integer> listFromCommaSeparatedString(String str) {
        List<Integer> items = new ArrayList<>();

        if (!TextUtils.isEmpty(str)) {
            try {
                // The regex also strips whitespace around each comma, so "1, 2 ,x,3" yields [1, 2,
                // 3]; "x" fails Integer.valueOf, and only that item is skipped.
                for (String item : Arrays.asList(str.split("\\s*,\\s*"))) {
                    try {
                        items.add(Integer.valueOf(item));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                Logger.locallyLogException(e);
            }
        }

        // Null or empty input gives an empty, mutable list, never null, so callers can add to it.
        return items;
    }

    /**
     * uri must not be null; filterSettings is read only for parent-category and distance lookups
     * and to seed the builder.
     */
    public static FilterState createFilter(FilterSettings filterSettings, Uri uri) {
        List<Integer> categoryIds = new ArrayList<>();
        List<Integer> tagIds = new ArrayList<>();
        List<Integer> townIds = new ArrayList<>();
        List<Integer> nearMeIds = new ArrayList<>();
        List<FilterState.Range> timeRanges = new ArrayList<>();
        List<String> weekDays = new ArrayList<>();

        String date = "";

        if (!TextUtils.isEmpty(uri.getQueryParameter("date"))) {
            date = uri.getQueryParameter("date");
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("tag_ids"))) {
            tagIds = listFromCommaSeparatedString(uri.getQueryParameter("tag_ids"));
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("category_ids"))) {
            categoryIds = listFromCommaSeparatedString(uri.getQueryParameter("category_ids"));
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("parent_category_ids"))) {
            // Each listed parent id whose CategorySettings exist has all of its child category ids
            // appended to any ids already taken from category_ids.
            List<Integer> parentCategoryIds = listFromCommaSeparatedString(
                uri.getQueryParameter("parent_category_ids"));
            if (parentCategoryIds != null && parentCategoryIds.size() > 0) {
                for (FilterSettings.CategorySettings categorySettings: filterSettings.getCategories()) {
                    if (parentCategoryIds.contains(categorySettings.getId())) {
                        for (FilterSettings.CategorySettings.Category category: categorySettings.getCategories()) {
                            categoryIds.add(category.getId());
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("distance"))) {
            String distance = uri.getQueryParameter("distance");
            try {
                // A non-integer distance is logged and adds no near-me id; otherwise every near-me
                // option whose distance equals the value contributes its id.
                int distanceValue = Integer.parseInt(distance);
                for (FilterSettings.NearMeSettings nearMeSettings: filterSettings.getLocations().getNear_me()) {
                    if (nearMeSettings.getDistance().intValue() == distanceValue) {
                        nearMeIds.add(nearMeSettings.getId());
                    }
                }
            } catch (NumberFormatException e) {
                Logger.locallyLogException(e);
            }
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("order"))) {
            String order = uri.getQueryParameter("order");
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("time_ranges"))) {
            timeRanges = getTimeRangesFromString(uri.getQueryParameter("time_ranges"));
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("town_ids"))) {
            townIds = listFromCommaSeparatedString(uri.getQueryParameter("town_ids"));

        }

        ScheduleInfoFilter.Builder builder = new ScheduleInfoFilter.Builder(filterSettings);

        // Ranges with a null start or end are left out of the builder.
        for (FilterState.Range range: timeRanges) {
            if (range.getStartTime() != null && range.getEndTime() != null) {
                builder.addTime(range.getStartTime(), range.getEndTime());
            }
        }

        // Empty lists are not passed, so no filter of that kind is set.
        if (!categoryIds.isEmpty()) builder.addCategories(categoryIds);
        if (!tagIds.isEmpty()) builder.addTags(tagIds);
        if (!townIds.isEmpty()) builder.addTowns(townIds);
        if (!nearMeIds.isEmpty()) builder.addNearMe(nearMeIds);

        ScheduleInfoFilter filter = builder.build();
        return filter.getFilterState();
    }

    /**
     * Each comma-separated item must look like "start-end" in hours; a minute suffix is appended
     * to both ends.
     */
    public static List<FilterState.Range> getTimeRangesFromString(String str) {
        List<FilterState.Range> items = new ArrayList<>();

        if (!TextUtils.isEmpty(str)) {

            try {
                for (String range : Arrays.asList(str.split("\\s*,\\s*"))) {
                    try {
                        // "09-12" gives Range("09:00", "12:00"); "09" or "09-" has no second part,
                        // so indexing it throws, the error is logged and only that item is
                        // dropped.
                        String startTime = range.split("-")[0] + ":00";
                        String endTime = range.split("-")[1] + ":00";
                        FilterState.Range timeRange = new FilterState.Range(startTime, endTime);
                        items.add(timeRange);
                    } catch (Exception e) {
                        Logger.locallyLogException(e);
                    }
                }
            } catch (Exception e) {
                Logger.locallyLogException(e);
            }
        }

        return items;
    }

}

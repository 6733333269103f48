/*
 * Keeps ScheduleInfoFilter objects keyed by a reference string in one shared instance, so separate
 * callers can store a filter under a key and later read, remove or clear it.
 */
package com.pritalor.kfitapp.filter;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for managing current Schedule filters
 */
public class CurrentFiltersManager {
    private static final CurrentFiltersManager INSTANCE = new CurrentFiltersManager();

    private Map<String, ScheduleInfoFilter> mScheduleInfoFilterMap = new HashMap<>();

    private CurrentFiltersManager() {

    }

    public static CurrentFiltersManager getInstance() {
        return INSTANCE;
    }

    public ScheduleInfoFilter getScheduleInfoFilter(String filterRef) {
        // Returns null when no filter is stored under filterRef.
        return mScheduleInfoFilterMap.get(filterRef);
    }

    public void setScheduleInfoFilter(String filterRef, ScheduleInfoFilter filter) {
        // Storing under a key that already exists replaces the earlier filter.
        mScheduleInfoFilterMap.put(filterRef, filter);
    }

    public void removeScheduleInfoFilter(String filterRef) {
        mScheduleInfoFilterMap.remove(filterRef);
    }

    public void removeAllFilters() {
        mScheduleInfoFilterMap.clear();
    }
}

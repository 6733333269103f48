package com.pritalor.kfitapp.network.pojo.response;

import com.pritalor.kfitapp.model.ScheduleInfo;

/**
 * One page of class sessions.
 */
public class ScheduleListing {
    private ScheduleInfo[] schedules;
    private Meta meta;

    public ScheduleInfo[] getSchedules() {
        return schedules;
    }

    public Meta getMeta() {
        return meta;
    }

    /**
     * results is the total number of sessions over all pages.
     */
    public static final class Meta {
        private int results;

        public int getResults() {
            return results;
        }
    }
}

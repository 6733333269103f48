/*
 * Groups class sessions into four arrays: gyms, sport, other and all. Each array is set on its
 * own, so nothing here keeps all equal to the other three combined, and any array stays null until
 * set.
 */
package com.pritalor.kfitapp.model;

public class Schedule {
    private ScheduleInfo[] gyms;
    private ScheduleInfo[] sport;
    private ScheduleInfo[] other;
    private ScheduleInfo[] all;

    public ScheduleInfo[] getGyms() {
        return gyms;
    }

    public void setGyms(ScheduleInfo[] gyms) {
        this.gyms = gyms;
    }

    public ScheduleInfo[] getSport() {
        return sport;
    }

    public void setSport(ScheduleInfo[] sport) {
        this.sport = sport;
    }

    public ScheduleInfo[] getOther() {
        return other;
    }

    public void setOther(ScheduleInfo[] other) {
        this.other = other;
    }

    public ScheduleInfo[] getAll() {
        return all;
    }

    public void setAll(ScheduleInfo[] all) {
        this.all = all;
    }
}

/*
 * Holds five integer counts (schedules, activities, outlets, cities and users), each read and
 * written through a plain getter and setter that applies no checks or limits.
 */
package com.pritalor.kfitapp.model;

public class StatInfo {
    /**
     * These are primitive ints, so every count reads 0 until it is set, and a real count of 0
     * cannot be told apart from one never filled in.
     */
    private int schedules;
    private int activities;
    private int outlets;
    private int cities;
    private int users;

    public int getSchedules()
    {
        return schedules;
    }

    public void setSchedules(int schedules)
    {
        this.schedules = schedules;
    }

    public int getActivities()
    {
        return activities;
    }

    public void setActivities(int activities)
    {
        this.activities = activities;
    }

    public int getOutlets()
    {
        return outlets;
    }

    public void setOutlets(int outlets)
    {
        this.outlets = outlets;
    }

    public int getCities()
    {
        return cities;
    }

    public void setCities(int cities)
    {
        this.cities = cities;
    }

    public int getUsers() {
        return users;
    }

    public void setUsers(int users) {
        this.users = users;
    }
}

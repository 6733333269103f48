/*
 * Pairs a date string with the array of class sessions on that date, and makes the pair Parcelable
 * by hand rather than through JSON. Only the date passes through the Parcel: writeToParcel writes
 * it and the protected constructor reads it back, so an instance rebuilt by CREATOR has
 * class_sessions unset.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoveryOtherDays implements Parcelable {

    private DiscoveryOtherDaysClass[] class_sessions;
    private String date;

    public DiscoveryOtherDaysClass[] getClass_sessions() {
        return class_sessions;
    }

    public void setClass_sessions(DiscoveryOtherDaysClass[] class_sessions) {
        this.class_sessions = class_sessions;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Reads fields in the order writeToParcel wrote them, so a field added on one side must be
     * added on the other at the same position.
     */
    protected DiscoveryOtherDays(Parcel in) {
        date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DiscoveryOtherDays> CREATOR = new Creator<DiscoveryOtherDays>() {
        @Override
        public DiscoveryOtherDays createFromParcel(Parcel in) {
            return new DiscoveryOtherDays(in);
        }

        @Override
        public DiscoveryOtherDays[] newArray(int size) {
            return new DiscoveryOtherDays[size];
        }
    };
}

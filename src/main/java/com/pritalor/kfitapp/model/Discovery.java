/*
 * Groups an array of discovery activities with a Meta block. Unlike the JSON-based models, it
 * parcels by hand: writeToParcel writes only meta with writeValue, and the protected constructor
 * reads it back with readValue. After a round trip, activities is therefore null.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Discovery implements Parcelable {
    private DiscoveryActivity [] activities;
    private Meta meta;

    public DiscoveryActivity [] getActivities() {
        return activities;
    }

    public void setActivities(DiscoveryActivity [] activities) {
        this.activities = activities;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * Reads the single value written in writeToParcel; if more fields are added, the reads and
     * writes must stay in the same order.
     */
    protected Discovery(Parcel in) {
        meta = (Meta) in.readValue(Meta.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(meta);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Discovery> CREATOR = new Creator<Discovery>() {
        @Override
        public Discovery createFromParcel(Parcel in) {
            return new Discovery(in);
        }

        @Override
        public Discovery[] newArray(int size) {
            return new Discovery[size];
        }
    };
}

/*
 * Holds the few fields of one class session shown in the other-days listing: its id, remaining
 * slots, and start and end times kept as strings. It crosses a Parcel as a single JSON string.
 * writeToParcel calls toJsonString, and CREATOR hands the string it reads back to fromJsonString,
 * so both directions rely on the same Gson instance from GsonUtils.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

/**
 * Discovery other days list only the following fields
 */
public class DiscoveryOtherDaysClass implements Parcelable {

    private int id;
    private int remaining_slots;
    private String start_datetime;
    private String end_datetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRemaining_slots() {
        return remaining_slots;
    }

    public void setRemaining_slots(int remaining_slots) {
        this.remaining_slots = remaining_slots;
    }

    public String getStart_datetime() {
        return start_datetime;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }

    public String getEnd_datetime() {
        return end_datetime;
    }

    public void setEnd_datetime(String end_datetime) {
        this.end_datetime = end_datetime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object as one string, so adding a field needs no change to the parcel
        // code; flags is not used.
        dest.writeString(toJsonString());
    }

    public static final Parcelable.Creator<DiscoveryOtherDaysClass> CREATOR = new Parcelable.Creator<DiscoveryOtherDaysClass> () {

        @Override
        public DiscoveryOtherDaysClass createFromParcel(Parcel parcel) {

            // Can return null when the stored string is not valid JSON, because fromJsonString
            // swallows the syntax error, so an unparceled entry may be null.
            return fromJsonString(parcel.readString());

        }

        @Override
        public DiscoveryOtherDaysClass[] newArray(int size) {
            return new DiscoveryOtherDaysClass[size];
        }
    };

    /**
     * Serializes this object to JSON.<br/>
     *
     * @return Serialized of this object in JSON format
     */
    public String toJsonString() {
        return GsonUtils.getGson().toJson(this, DiscoveryOtherDaysClass.class);
    }

    /**
     * Converts JsonString to DiscoveryOtherDaysClass.<br/>
     *
     * @return De-serialized object, or null if the JSON is malformed
     */
    public static DiscoveryOtherDaysClass fromJsonString(String jsonString) {
        try {
            // Gson also returns null for a null input string, so a null result covers both missing
            // and malformed data.
            return GsonUtils.getGson().fromJson(jsonString, DiscoveryOtherDaysClass.class);
        } catch (JsonSyntaxException jse) {
            return null;
        }
    }
}

/*
 * Holds a time-limited promotion: its start time, the current time, a duration, a credit amount
 * and an id. As a Parcelable it writes itself as a single JSON string using the shared Gson
 * instance and rebuilds itself from that string. writeToParcel and createFromParcel must therefore
 * keep the same one-string format.
 */
package com.pritalor.kfitapp.network.pojo.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

public class TimePromotion implements Parcelable {
    /**
     * These fields have package access and Gson fills them by name. start_datetime, current_time
     * and credit_amount stay raw strings, so any parsing of them happens elsewhere.
     */
    String start_datetime;
    String current_time;
    long duration;
    String credit_amount;
    int time_promotion_id;

    public String getStart_datetime() {
        return start_datetime;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCredit_amount() {
        return credit_amount;
    }

    public void setCredit_amount(String credit_amount) {
        this.credit_amount = credit_amount;
    }

    public int getTime_promotion_id() {
        return time_promotion_id;
    }

    public void setTime_promotion_id(int time_promotion_id) {
        this.time_promotion_id = time_promotion_id;
    }

    /*
     * Parcelable interface implementation.
     */

    public static final Creator<TimePromotion> CREATOR = new Creator<TimePromotion>() {
        @Override
        public TimePromotion createFromParcel(final Parcel source) {
            // Reads back exactly the one string that writeToParcel wrote. If that string is not
            // valid JSON, fromJsonString returns null, so the receiver can get null instead of an
            // instance.
            return TimePromotion.fromJsonString(source.readString());
        }

        @Override
        public TimePromotion[] newArray(final int size) {
            return new TimePromotion[size];
        }
    };

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The flags are ignored and the whole object goes into one string. Anything Gson leaves
        // out when serializing does not survive the round trip.
        dest.writeString(toJsonString());
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so the content mask is zero.
        return 0;
    }

    /**
     * Creates a JSON representation of this object.
     *
     * @return the JSON representation of this object.
     */
    public String toJsonString() {
        return GsonUtils.getGson().toJson(this, TimePromotion.class);
    }

    /**
     * Instantiates a TimePromotion from a JSON string.
     * <p/>
     * If the JSON string cannot be deserialized the null value is returned.
     *
     * @param jsonString the JSON representation of a TimePromotion.
     */
    public static TimePromotion fromJsonString(final String jsonString) {
        try {
            // Only JsonSyntaxException is caught and turned into null. A null input also yields
            // null, because Gson returns null for a null string.
            return GsonUtils.getGson().fromJson(jsonString, TimePromotion.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}

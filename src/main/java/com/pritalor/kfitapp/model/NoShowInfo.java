/*
 * Describes a no-show record: its id, the reservation it refers to, and a penalty message to
 * display. Because writeToParcel serializes this object with toJsonString, the nested
 * ReservationInfo and its class session are carried inside one JSON string and restored together
 * by fromJsonString in CREATOR.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

public class NoShowInfo implements Parcelable {
    private int id;
    private ReservationInfo reservation;
    private String absence_penalty_message;

    public int getId() {
        return id;
    }

    public String getAbsence_penalty_message() {
        return absence_penalty_message;
    }

    public void setAbsence_penalty_message(String absence_penalty_message) {
        this.absence_penalty_message = absence_penalty_message;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ReservationInfo getReservation() {
        return reservation;
    }

    public void setReservation(ReservationInfo reservation) {
        this.reservation = reservation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJsonString());
    }

    public static final Parcelable.Creator<NoShowInfo> CREATOR = new Parcelable.Creator<NoShowInfo>() {
        @Override
        public NoShowInfo createFromParcel(Parcel parcel) {
            // Yields null if the parceled string is not valid JSON, since fromJsonString catches
            // the syntax error.
            return fromJsonString(parcel.readString());
        }

        @Override
        public NoShowInfo[] newArray(int size) {
            return new NoShowInfo[size];
        }
    };

    /**
     * Serializes this object to JSON.<br/>
     *
     * @return Serialized of this object in JSON format
     */
    public String toJsonString() {
        return GsonUtils.getGson().toJson(this, NoShowInfo.class);
    }

    /**
     * Converts JsonString to NoShowInfo.<br/>
     *
     * @return De-serialized object, or null if the JSON is malformed
     */
    public static NoShowInfo fromJsonString(String jsonString) {
        try {
            // Nested objects such as the reservation are rebuilt by this same Gson call, so they
            // follow its field mapping and not their own parcel code.
            return GsonUtils.getGson().fromJson(jsonString, NoShowInfo.class);
        } catch (JsonSyntaxException jse) {
            return null;
        }
    }
}

/*
 * Describes one reservation: its status, times, reserved slot count, cancellation and review
 * flags, and the class session it belongs to. isValid is the only logic here; it checks that the
 * nested session carries an outlet, activity and company. The rest are plain accessors. Parceling
 * writes the whole object, nested session included, as one JSON string through toJsonString.
 * CREATOR restores it through fromJsonString, which gives null on malformed input.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

public class ReservationInfo implements Parcelable {
    private int id;
    private String status;
    private String start_datetime;
    /**
     * Kept as the string received; nothing here parses it or compares it with the start time.
     */
    private String early_cancellation_date;
    private String end_datetime;
    private ScheduleInfo class_session;
    /**
     * Stored as received and not derived from early_cancellation_date; late_cancelled is a
     * separate flag set on its own.
     */
    private boolean is_late_to_cancel;
    private int slots_reserved;
    private String reservation_type;
    private boolean reviewed;
    private boolean late_cancelled;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEarly_cancellation_date() {
        return early_cancellation_date;
    }

    public void setEarly_cancellation_date(String early_cancellation_date) {
        this.early_cancellation_date = early_cancellation_date;
    }

    public boolean is_late_to_cancel() {
        return is_late_to_cancel;
    }

    public void setIs_late_to_cancel(boolean is_late_to_cancel) {
        this.is_late_to_cancel = is_late_to_cancel;
    }

    public boolean isReviewed() {
        return reviewed;
    }

    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }

    public boolean isLate_cancelled() {
        return late_cancelled;
    }

    public void setLate_cancelled(boolean late_cancelled) {
        this.late_cancelled = late_cancelled;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public ScheduleInfo getClass_session() {
        return class_session;
    }

    public void setClass_session(ScheduleInfo class_session) {
        this.class_session = class_session;
    }

    public int getSlots_reserved() {
        return slots_reserved;
    }

    public void setSlots_reserved(int slots_reserved) {
        this.slots_reserved = slots_reserved;
    }

    public String getReservation_type() {
        return reservation_type;
    }

    public void setReservation_type(String reservation_type) {
        this.reservation_type = reservation_type;
    }

    /**
     * Returns true only when class_session is present and its outlet, activity and company are all
     * non-null. A reservation with no session, or whose session lacks any one of the three, is
     * reported invalid.
     */
    public boolean isValid() {
        ScheduleInfo classSession = getClass_session();
        if (classSession == null) {
            return false;
        }

        // Any one missing part is enough to fail, so a true result means all three nested objects
        // can be read without a null check.
        if (classSession.getOutlet() == null ||
                classSession.getActivity() == null ||
                classSession.getCompany() == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the nested ScheduleInfo within this same string rather than through its own
        // writeToParcel.
        dest.writeString(toJsonString());
    }

    public static final Parcelable.Creator<ReservationInfo> CREATOR = new Parcelable.Creator<ReservationInfo>() {
        @Override
        public ReservationInfo createFromParcel(Parcel parcel) {
            return fromJsonString(parcel.readString());
        }

        @Override
        public ReservationInfo[] newArray(int size) {
            return new ReservationInfo[size];
        }
    };

    /**
     * Serializes this object to JSON.<br/>
     *
     * @return Serialized of this object in JSON format
     */
    public String toJsonString() {
        return GsonUtils.getGson().toJson(this, ReservationInfo.class);
    }

    /**
     * Converts JsonString to ReservationInfo.<br/>
     *
     * @return De-serialized object, or null if the JSON is malformed
     */
    public static ReservationInfo fromJsonString(String jsonString) {
        try {
            // Gson returns null for a null input string too, so null means either no data or
            // malformed data.
            return GsonUtils.getGson().fromJson(jsonString, ReservationInfo.class);
        } catch (JsonSyntaxException jse) {
            return null;
        }
    }
}

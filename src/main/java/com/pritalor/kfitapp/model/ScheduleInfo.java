/*
 * Describes one class session: its times, the activity, company and outlet involved, remaining
 * slots, purchase details, sharing data, promotion text and a price list per slot count. The whole
 * object, nested types included, is parceled as one JSON string. writeToParcel calls toJsonString,
 * and CREATOR calls fromJsonString, which returns null for malformed input. Static helpers do the
 * same for arrays; on the parse side they return an empty array instead of throwing.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

public class ScheduleInfo implements Parcelable {
    private int id;
    private String start_datetime;
    private String end_datetime;
    private String early_cancellation_date;
    private Activity activity;
    private Company company;
    private Outlet outlet;
    private int remaining_slots;
    private Transaction purchase_details;
    private String promo_description;
    /**
     * One Pricing per slot count, in the array form that Pricing.getPricingBySlot takes when it
     * picks an entry for a requested number of slots.
     */
    private Pricing[] pricing_by_slots;
    /**
     * A boxed Integer, so an absent cap stays null and can be told apart from a cap of 0; unboxing
     * it without a null check throws.
     */
    @Nullable
    private Integer purchase_cap;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getEarly_cancellation_date() {
        return early_cancellation_date;
    }

    public void setEarly_cancellation_date(String early_cancellation_date) {
        this.early_cancellation_date = early_cancellation_date;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Outlet getOutlet() {
        return outlet;
    }

    public void setOutlet(Outlet outlet) {
        this.outlet = outlet;
    }

    public int getRemaining_slots() {
        return remaining_slots;
    }

    public void setRemaining_slots(int remaining_slots) {
        this.remaining_slots = remaining_slots;
    }

    public Transaction getPurchase_details() {
        return purchase_details;
    }

    public void setPurchase_details(Transaction purchase_details) {
        this.purchase_details = purchase_details;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public String getPromo_description() {
        return promo_description;
    }

    public void setPromo_description(String promo_description) {
        this.promo_description = promo_description;
    }

    public Pricing[] getPricing_by_slots() {
        return pricing_by_slots;
    }

    public void setPricing_by_slots(Pricing[] pricing_by_slots) {
        this.pricing_by_slots = pricing_by_slots;
    }

    public Integer getPurchase_cap() {
        return purchase_cap;
    }

    public void setPurchase_cap(Integer purchase_cap) {
        this.purchase_cap = purchase_cap;
    }

    @Override
    public String toString() {
        // Returns only the id as text; an id of 42 gives "42", so two sessions with the same id
        // print alike.
        return String.valueOf(id);
    }

    /**
     * Declared after the methods but still an ordinary instance field, so Gson writes and reads it
     * with the others and it crosses a Parcel inside the JSON.
     */
    private Share share;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Carries the nested Activity, Company, Outlet, Transaction, Share and Pricing objects
        // inside this same string, so none of them is parceled separately.
        dest.writeString(toJsonString());
    }

    public static final Parcelable.Creator<ScheduleInfo> CREATOR = new Parcelable.Creator<ScheduleInfo>() {
        @Override
        public ScheduleInfo createFromParcel(Parcel parcel) {
            return fromJsonString(parcel.readString());
        }

        @Override
        public ScheduleInfo[] newArray(int size) {
            return new ScheduleInfo[size];
        }
    };

    /**
     * Serializes this object to JSON.<br/>
     *
     * @return Serialized of this object in JSON format
     */
    public String toJsonString() {
        return GsonUtils.getGson().toJson(this, ScheduleInfo.class);
    }

    /**
     * Converts JsonString to ScheduleInfo.<br/>
     *
     * @return De-serialized object, or null if the JSON is malformed
     */
    public static ScheduleInfo fromJsonString(String jsonString) {
        try {
            return GsonUtils.getGson().fromJson(jsonString, ScheduleInfo.class);
        } catch (JsonSyntaxException jse) {
            // A JsonSyntaxException becomes null, and Gson also returns null for a null input
            // string.
            return null;
        }
    }

    /**
     * Serializes the given array to JSON.<br/>
     *
     * @return Serialized array in JSON format
     */
    public static String toJsonArrayString(ScheduleInfo[] data) {
        return GsonUtils.getGson().toJson(data, ScheduleInfo[].class);
    }

    /**
     * Converts JsonString to a ScheduleInfo array.<br/>
     *
     * @return De-serialized array, or an empty array if the JSON is malformed
     */
    public static ScheduleInfo[] fromJsonArrayString(String jsonString) {
        try {
            // Gson returns null rather than an empty array when jsonString is null, so only
            // malformed input reaches the empty-array fallback.
            return GsonUtils.getGson().fromJson(jsonString, ScheduleInfo[].class);
        } catch (JsonSyntaxException jse) {
            // A new zero-length array lets callers loop over the result without a null check after
            // a syntax error.
            return new ScheduleInfo[0];
        }
    }
}

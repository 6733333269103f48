/*
 * Holds the settings of one city (names, slug, coordinates, country, currency, timezone, booking
 * and fee values, and a nested StatInfo) and parcels it as one JSON string. writeToParcel writes
 * the output of toJsonString, and the CREATOR parses it back through fromJsonString, returning
 * null when the JSON is malformed. The Jackson annotation on the class and the Gson calls inside
 * it are separate paths: Jackson applies ignoreUnknown when other code maps City with Jackson,
 * while the parcel round trip uses only Gson.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

/**
 * Tells a Jackson mapper to skip JSON keys that have no matching field instead of failing; Gson
 * does not read this annotation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class City implements Parcelable{
    private int id;
    private String name;
    private String short_name;
    private String slug;
    /**
     * coordinates is a single string; nothing in this class splits or parses it.
     */
    private String coordinates;
    /**
     * app_launched is a boxed Boolean, so a missing key leaves it null and getApp_launched can
     * return null, and unboxing that straight into a boolean would throw. same_day_booking below
     * is primitive and falls back to false instead.
     */
    private Boolean app_launched;
    private String country;
    private String currency;
    private boolean same_day_booking;
    private String blog_url;
    private StatInfo stats;
    /**
     * late_cancellation_fee and transactional_migration_credit are kept as text as received; no
     * arithmetic is done on them here.
     */
    private String late_cancellation_fee;
    private String timezone;
    private String transactional_migration_credit;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public Boolean getApp_launched() {
        return app_launched;
    }

    public void setApp_launched(Boolean app_launched) {
        this.app_launched = app_launched;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * This boolean getter uses a get prefix instead of is. Under Gson's default naming the JSON
     * key still comes from the field name, not from this accessor.
     */
    public boolean getSame_day_booking() {
        return same_day_booking;
    }

    public void setSame_day_booking(boolean same_day_booking) {
        this.same_day_booking = same_day_booking;
    }

    public String getBlog_url() {
        return blog_url;
    }

    public void setBlog_url(String blog_url) {
        this.blog_url = blog_url;
    }

    public StatInfo getStats() {
        return stats;
    }

    public void setStats(StatInfo stats) {
        this.stats = stats;
    }

    public String getLate_cancellation_fee() {
        return late_cancellation_fee;
    }

    public void setLate_cancellation_fee(String late_cancellation_fee) {
        this.late_cancellation_fee = late_cancellation_fee;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTransactional_migration_credit() {
        return transactional_migration_credit;
    }

    public void setTransactional_migration_credit(String transactional_migration_credit) {
        this.transactional_migration_credit = transactional_migration_credit;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.toJsonString());
    }
    public String toJsonString() {
        return GsonUtils.getGson().toJson(this, City.class);
    }

    public static City fromJsonString(String json) {
        try {
            return GsonUtils.getGson().fromJson(json, City.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

	public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
		@Override
		public City createFromParcel(Parcel parcel) {
			return City.fromJsonString(parcel.readString());
		}

		@Override
		public City[] newArray(int i) {
			return new City[i];
		}
	};

}

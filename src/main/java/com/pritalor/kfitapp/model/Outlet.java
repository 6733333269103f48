/*
 * Holds one partner branch's details and moves it between components as a Parcel holding a single
 * JSON string. toJsonString serializes the whole object, amenities list included, with the shared
 * Gson. The CREATOR rebuilds it through fromJsonString, which turns malformed JSON into null.
 * Coordinates stay the raw string and the distance is nullable, so readers must handle both.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

import java.util.List;

/**
 * A partner branch. Parcels as one JSON string, amenities included.
 */
public class Outlet implements Parcelable {
    /**
     * A primitive, so JSON without an id leaves 0 rather than null.
     */
    private int id;
    private String name;
    private String address;
    /**
     * One "lat,lng" string, parsed by LocationUtil.fromCoordinatesString.
     */
    private String coordinates;
    private String telephone;
    /**
     * Boxed, so an unknown distance stays null.
     */
    private Double distance_in_kms;
    private String town_name;
    private List<Amenity> amenities;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public String getTelephone() {
        return telephone;
    }

    /**
     * May return null; unboxing the result straight into a double throws a NullPointerException.
     */
    public Double getDistance_in_kms() {
        return distance_in_kms;
    }

    public String getTown_name() {
        return town_name;
    }

    /**
     * Null when the JSON lacked the amenities key, because Gson leaves absent fields at their
     * default.
     */
    public List<Amenity> getAmenities() {
        return amenities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJsonString());
    }

    public String toJsonString() {
        return GsonUtils.getGson().toJson(this, Outlet.class);
    }

    /**
     * Returns null on malformed JSON.
     */
    public static Outlet fromJsonString(String json) {
        try {
            return GsonUtils.getGson().fromJson(json, Outlet.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static final Parcelable.Creator<Outlet> CREATOR = new Parcelable.Creator<Outlet>() {
        @Override
        public Outlet createFromParcel(Parcel parcel) {
            // A malformed parcel string gives a null Outlet here instead of an exception, so
            // receivers should check for null.
            return Outlet.fromJsonString(parcel.readString());
        }

        @Override
        public Outlet[] newArray(int size) {
            return new Outlet[size];
        }
    };
}

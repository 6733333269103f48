package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

/**
 * Subset model
 */

public class OutletLite implements Parcelable {

    private int id;
    private String name;
    /**
     * One String, not separate latitude and longitude. Callers split it themselves.
     */
    private String coordinates;
    /**
     * Stays 0.0 when the key is absent, which cannot be told apart from a real zero distance.
     */
    private double distance;
    private CompanyLite company;

    public CompanyLite getCompany() {
        return company;
    }

    public void setCompany(CompanyLite company) {
        this.company = company;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A single JSON string is the whole parcel payload.
        dest.writeString(this.toJsonString());
    }

    public static final Creator<OutletLite> CREATOR = new Creator<OutletLite>() {
        @Override
        public OutletLite createFromParcel(Parcel source) {
            // May return null on malformed JSON.
            return OutletLite.fromJsonString(source.readString());
        }

        @Override
        public OutletLite[] newArray(int size) {
            return new OutletLite[size];
        }
    };

    /**
     * Serializes this object to JSON.<br/>
     *
     * @return Serialized of this object in JSON format
     */
    public String toJsonString() {
        return GsonUtils.getGson().toJson(this, OutletLite.class);
    }

    /**
     * Converts JsonString to OutletLite.<br/>
     *
     * @return De-serialized object, or null if the JSON is malformed
     */
    public static OutletLite fromJsonString(String jsonString) {
        try {
            return GsonUtils.getGson().fromJson(jsonString, OutletLite.class);
        } catch (JsonSyntaxException jse) {
            return null;
        }
    }

    /**
     * Serializes the given array to JSON.<br/>
     *
     * @return Serialized array in JSON format
     */
    public static String toJsonArrayString(OutletLite[] data) {
        // The counterpart of fromJsonArrayString. Any list passed through a String should use this
        // pair.
        return GsonUtils.getGson().toJson(data, OutletLite[].class);
    }

    /**
     * Converts JsonString to an OutletLite array.<br/>
     *
     * @return De-serialized array, or an empty array if the JSON is malformed
     */
    public static OutletLite[] fromJsonArrayString(String jsonString) {
        // Unlike fromJsonString, a parse failure gives an empty array, not null. Callers can
        // iterate without a null check for malformed input.
        try {
            return GsonUtils.getGson().fromJson(jsonString, OutletLite[].class);
        } catch (JsonSyntaxException jse) {
            return new OutletLite[0];
        }
    }
}

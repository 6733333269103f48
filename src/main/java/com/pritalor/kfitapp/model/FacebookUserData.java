/*
 * Moves the user's name and email through an Android Parcel by writing the whole object as a
 * single JSON string with the shared Gson and parsing it back on read. writeToParcel and the
 * CREATOR both go through toJsonString and fromJsonString, so a field added to the class travels
 * without new parcel code.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

/**
 * The Facebook Graph "me" fields the sign-up reads. Either may be empty when Facebook withholds it.
 * Parcels as one JSON string.
 */
public class FacebookUserData implements Parcelable {
    private String name;
    private String email;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJsonString());
    }

    /**
     * Uses the shared Gson from GsonUtils, whose settings decide the JSON keys; fromJsonString
     * must use the same instance to read them back.
     */
    public String toJsonString() {
        return GsonUtils.getGson().toJson(this, FacebookUserData.class);
    }

    /**
     * Returns null on malformed JSON.
     */
    public static FacebookUserData fromJsonString(String json) {
        try {
            return GsonUtils.getGson().fromJson(json, FacebookUserData.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static final Parcelable.Creator<FacebookUserData> CREATOR = new Parcelable.Creator<FacebookUserData>() {
        @Override
        public FacebookUserData createFromParcel(Parcel parcel) {
            // A malformed string makes fromJsonString return null, so the unparcelled value can be
            // null instead of the read throwing.
            return FacebookUserData.fromJsonString(parcel.readString());
        }

        @Override
        public FacebookUserData[] newArray(int size) {
            return new FacebookUserData[size];
        }
    };
}

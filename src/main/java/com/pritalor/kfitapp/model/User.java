package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

/**
 * The signed-in user. Parcels as one JSON string. Also cached through Jackson, where ignoreUnknown
 * lets it skip the derived properties (allAccessUser, errorMessages) on reading back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Parcelable {
    private int id;
    private String name;
    private String email;
    private City city;
    private Profile profile;
    private Subscription subscription;
    /**
     * Set only when the server rejected a sign-up or login, as in its standard error body.
     */
    private String[] errors;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public City getCity() {
        return city;
    }

    public Profile getProfile() {
        return profile;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    /**
     * The server's error lines joined with newlines, or null when the body carried no errors.
     */
    public String getErrorMessages() {
        return errors == null ? null : TextUtils.join("\n", errors);
    }

    /**
     * True when the subscription's plan is "all_access" or "trial" (any case), the plan types the
     * screens treat as all-access. The status is not read: a cancelled plan runs to its renewal.
     */
    public boolean isAllAccessUser() {
        if (subscription == null || subscription.getSubscription_plan() == null) {
            return false;
        }
        String planType = subscription.getSubscription_plan().getPlan_type();
        return "all_access".equalsIgnoreCase(planType) || "trial".equalsIgnoreCase(planType);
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
        return GsonUtils.getGson().toJson(this, User.class);
    }

    /**
     * Returns null on malformed JSON.
     */
    public static User fromJsonString(String json) {
        try {
            return GsonUtils.getGson().fromJson(json, User.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel parcel) {
            return User.fromJsonString(parcel.readString());
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}

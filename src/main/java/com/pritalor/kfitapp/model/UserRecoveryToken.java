/*
 * Wraps one recovery token string and passes it between components as JSON: writeToParcel writes
 * the object as a JSON string, and CREATOR parses it back through fromJsonString.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

public class UserRecoveryToken implements Parcelable
{
    public static final Parcelable.Creator<UserRecoveryToken> CREATOR = new Parcelable.Creator<UserRecoveryToken>() {
        @Override
        public UserRecoveryToken createFromParcel(Parcel source) {
            // Malformed JSON in the parcel gives a null token rather than an exception.
            return UserRecoveryToken.fromJsonString(source.readString());
        }

        @Override
        public UserRecoveryToken[] newArray(int size) {
            return new UserRecoveryToken[Math.max(size, 0)];
        }
    };

    /**
     * No setter exists, so only the constructor or JSON parsing assigns this field.
     */
    private String recovery_token;

    public UserRecoveryToken(String recovery_token)
    {
        this.recovery_token = recovery_token;
    }

    public String getRecoveryToken()
    {
        return recovery_token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(toJsonString());
    }

    public String toJsonString()
    {
        return GsonUtils.getGson().toJson(this, UserRecoveryToken.class);
    }

    public static UserRecoveryToken fromJsonString(String string)
    {
        try
        {
            return GsonUtils.getGson().fromJson(string, UserRecoveryToken.class);
        }
        catch (JsonSyntaxException e)
        {
            // Only syntax errors map to null; other Gson exceptions still propagate.
            return null;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}

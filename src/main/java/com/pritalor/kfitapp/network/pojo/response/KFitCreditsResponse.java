package com.pritalor.kfitapp.network.pojo.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.model.KFitCredits;
import com.pritalor.kfitapp.util.gson.GsonUtils;

/**
 * Parceled as one JSON string rather than field by field. Whatever Gson does not serialize is lost
 * across a parcel round trip.
 */
public class KFitCreditsResponse implements Parcelable{

    private KFitCredits credits;

    public KFitCredits getCredits() {
        return credits;
    }

    public void setCredits(KFitCredits credits) {
        this.credits = credits;
    }

    /*
     * Parcelable interface implementation.
     */
    
    public static final Parcelable.Creator<KFitCreditsResponse> CREATOR = new Parcelable.Creator<KFitCreditsResponse>()
    {
        @Override
        public KFitCreditsResponse createFromParcel(final Parcel source)
        {
            // Returns null when the stored string is not valid JSON, so receivers must check for a
            // missing value.
            return KFitCreditsResponse.fromJsonString(source.readString());
        }

        @Override
        public KFitCreditsResponse[] newArray(final int size)
        {       
            return new KFitCreditsResponse[size];
        }
    };

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        // Flags are ignored because the whole state travels as a single string.
        dest.writeString(toJsonString());
    }

    @Override
    public int describeContents()
    {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }
    
    /**
     * Creates a JSON representation of this object.
     * 
     * @return the JSON representation of this object.
     */
    public String toJsonString() {
        return GsonUtils.getGson().toJson(this, KFitCreditsResponse.class);
    }
    
    /**
     * Instantiates a KFitCreditsResponse from a JSON string.
     * <p/>
     * If the JSON string cannot be deserialized the null value is returned.
     *
     * @param jsonString the JSON representation of a KFitCreditsResponse.
     */
    public static KFitCreditsResponse fromJsonString(final String jsonString) {
        // Only JsonSyntaxException is caught. Gson returns null for a null input string rather
        // than throwing.
        try {
            return GsonUtils.getGson().fromJson(jsonString, KFitCreditsResponse.class);
        }
        catch (JsonSyntaxException e) {
            return null;
        }
    }
}

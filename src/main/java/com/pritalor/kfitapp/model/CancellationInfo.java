/*
 * Carries the texts and flags for a cancellation prompt: a confirmation title and message with a
 * confirmation_required flag, and a warning message with a warning_required flag. It parcels
 * itself as one JSON string built by the shared Gson instance, and the CREATOR parses that string
 * back through fromJsonString. The static array helpers let a whole CancellationInfo[] travel as
 * one JSON string too.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

public class CancellationInfo implements Parcelable{
	
	private String confirmation_message;
	private boolean confirmation_required;
	private String confirmation_title;
	private String warning_message;
	/**
	 * The two booleans are primitives, so a JSON document without them leaves both false.
	 */
	private boolean warning_required;
	
	public String getConfirmation_message() {
		return confirmation_message;
	}
	public void setConfirmation_message(String confirmation_message) {
		this.confirmation_message = confirmation_message;
	}
	public boolean isConfirmation_required() {
		return confirmation_required;
	}
	public void setConfirmation_required(boolean confirmation_required) {
		this.confirmation_required = confirmation_required;
	}
	public String getConfirmation_title() {
		return confirmation_title;
	}
	public void setConfirmation_title(String confirmation_title) {
		this.confirmation_title = confirmation_title;
	}
	public String getWarning_message() {
		return warning_message;
	}
	public void setWarning_message(String warning_message) {
		this.warning_message = warning_message;
	}
	public boolean isWarning_required() {
		return warning_required;
	}
	public void setWarning_required(boolean warning_required) {
		this.warning_required = warning_required;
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
        return GsonUtils.getGson().toJson(this, CancellationInfo.class);
    }

    public static CancellationInfo fromJsonString(String json) {
        try {
            return GsonUtils.getGson().fromJson(json, CancellationInfo.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON gives null, which the CREATOR passes on unchanged.
            return null;
        }
    }

    public static String toJsonArrayString(CancellationInfo[] events) {
        return GsonUtils.getGson().toJson(events, CancellationInfo[].class);
    }

    public static CancellationInfo[] fromJsonArrayString(String json) {
        try {
            return GsonUtils.getGson().fromJson(json, CancellationInfo[].class);
        } catch (JsonSyntaxException e) {
            // On malformed JSON the array parser returns an empty array rather than null, so
            // callers can loop over the result without a check. A null input string still gives
            // null from Gson.
            return new CancellationInfo[0];
        }
    }

	public static final Parcelable.Creator<CancellationInfo> CREATOR = new Parcelable.Creator<CancellationInfo>() {
		@Override
		public CancellationInfo createFromParcel(Parcel parcel) {
			return CancellationInfo.fromJsonString(parcel.readString());
		}

		@Override
		public CancellationInfo[] newArray(int i) {
			return new CancellationInfo[i];
		}

	};
}

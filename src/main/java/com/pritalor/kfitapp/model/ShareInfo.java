/*
 * Holds share texts for several channels and a share url, and can add the device's language to
 * that url. getUrlWithLocale builds a new string on each call and leaves the stored url unchanged.
 * This object crosses a Parcel as a JSON string: writeToParcel uses toJsonString and CREATOR uses
 * fromJsonString.
 */
package com.pritalor.kfitapp.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

import java.util.Locale;

public class ShareInfo implements Parcelable {

    private String message;
    private String twitter;
    private String email;
    private String whatsapp;
    private String url;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getMessage() {
        return message;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getEmail() {
        return email;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    } 
    
    /**
     * Returns null when no url is set. Otherwise it appends a locale query parameter holding the
     * default locale's language code; with English as the default, a url whose query is a=1 comes
     * back with a=1&locale=en.
     */
    public String getUrlWithLocale() {
        String result = getUrl();
        if (result == null) {
            return null;
        }

        Uri uri = Uri.parse(result);
        if (uri == null) {
            return null;
        }

        // appendQueryParameter encodes the value and keeps the existing query. The language is
        // read at call time, so a change of default locale shows on the next call.
        uri = uri.buildUpon().appendQueryParameter("locale", Locale.getDefault().getLanguage()).build();
        if (uri != null) {
            result = uri.toString();
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJsonString());
    }

    public static final Parcelable.Creator<ShareInfo> CREATOR = new Parcelable.Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel parcel) {
            return fromJsonString(parcel.readString());
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    public String toJsonString() {
        return GsonUtils.getGson().toJson(this, ShareInfo.class);
    }

    /**
     * A syntax error yields null instead of an exception, and a null input string also gives null,
     * so the caller must check for null.
     */
    public static ShareInfo fromJsonString(String jsonString) {
        try {
            return GsonUtils.getGson().fromJson(jsonString, ShareInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}

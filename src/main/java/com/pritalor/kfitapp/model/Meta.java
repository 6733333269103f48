package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Paging meta of a listing. results is the total number of results, not the page size.
 */
public class Meta implements Parcelable {
    private int results;

    public int getResults() {
        return results;
    }

    protected Meta(Parcel in) {
        results = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(results);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Meta> CREATOR = new Creator<Meta>() {
        @Override
        public Meta createFromParcel(Parcel in) {
            return new Meta(in);
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };
}

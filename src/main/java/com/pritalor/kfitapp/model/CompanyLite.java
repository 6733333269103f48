/*
 * Holds a short company summary (id, name, rating figures, images, and a tag id and name) and
 * parcels it as one JSON string, rebuilt in the CREATOR through fromJsonString. Unlike Company, it
 * keeps profile_image and profile_images apart, with plain accessors and no fallback between them.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

public class CompanyLite implements Parcelable{
	
	private float average_rating;
	private int id;
	private String name;
	private String[] profile_images;
	private String profile_image;
	private int rating_count;
	private int reviews_count;
    private int tagid;
    private String tagname;

    /**
     * With default settings Gson builds the object through this no-argument constructor. JSON that
     * lacks average_rating or rating_count therefore leaves them at 3.0 and 2 rather than 0, and
     * the same holds for the company nested inside DiscoveryActivity.
     */
    public CompanyLite() {
        this.average_rating = 3.0f;
        this.rating_count = 2;
    }

	/**
	 * The accessors are named getTagName and getTagId, but under Gson's default naming the JSON
	 * keys follow the field names tagname and tagid, because Gson reads fields, not accessors.
	 */
	public String getTagName() {
        return tagname;
    }

    public void setTagName(String tagname) {
        this.tagname = tagname;
    }

    public int getTagId() {
        return tagid;
    }

    public void setTagId(int tagid) {
        this.tagid = tagid;
    }

    public float getAverage_rating() {
		return average_rating;
	}
	public void setAverage_rating(float average_rating) {
		this.average_rating = average_rating;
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
	public String[] getProfile_images() {
		return profile_images;
	}
	public void setProfile_images(String[] profile_images) {
		this.profile_images = profile_images;
	}
	public int getRating_count() {
		return rating_count;
	}
	public void setRating_count(int rating_count) {
		this.rating_count = rating_count;
	}
	public int getReviews_count() {
		return reviews_count;
	}
	public void setReviews_count(int reviews_count) {
		this.reviews_count = reviews_count;
	}
	public String getProfile_image() {
		return profile_image;
	}
	public void setProfile_image(String profile_image) {
		this.profile_image = profile_image;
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
        return GsonUtils.getGson().toJson(this, CompanyLite.class);
    }

    public static CompanyLite fromJsonString(String json) {
        try {
            return GsonUtils.getGson().fromJson(json, CompanyLite.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

	public static final Parcelable.Creator<CompanyLite> CREATOR = new Parcelable.Creator<CompanyLite>() {
		@Override
		public CompanyLite createFromParcel(Parcel parcel) {
			return CompanyLite.fromJsonString(parcel.readString());
		}
	
		@Override
		public CompanyLite[] newArray(int i) {
			return new CompanyLite[i];
		}
	};
	
	}

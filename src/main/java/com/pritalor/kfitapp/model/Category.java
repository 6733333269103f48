/*
 * Describes one category (name, formatted name, icon, colour, featured image and activity count)
 * and parcels it as a single JSON string, read back through fromJsonString in the CREATOR. The
 * static array helpers turn a Category[] into one JSON string and back, falling back to an empty
 * array when parsing fails.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

public class Category implements Parcelable{
	
	/**
	 * color_hex and icon_url are stored as received; nothing here checks or converts the colour
	 * text or the URL.
	 */
	private String icon_url;
	private String color_hex;
    private int activity_count;
    private int id;
    private String name;
    private String formatted_name;
    private String featured_image;
	
    public String getIcon_url() {
		return icon_url;
	}
	
    public String getColor_hex() {
		return color_hex;
	}
	
    public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	
    public void setColor_hex(String color_hex) {
		this.color_hex = color_hex;
	}
	
    public String getFeatured_image() {
		return featured_image;
	}
	public void setFeatured_image(String featured_image) {
		this.featured_image = featured_image;
	}
	public int getActivity_count() {
        return activity_count;
    }
    public void setActivity_count(int activity_count) {
        this.activity_count = activity_count;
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
	public String toString() {
		return this.name;
	}
    public String getFormatted_name() {
		return formatted_name;
	}
	public void setFormatted_name(String formatted_name) {
		this.formatted_name = formatted_name;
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
        return GsonUtils.getGson().toJson(this, Category.class);
    }

    public static Category fromJsonString(String json) {
        try {
            return GsonUtils.getGson().fromJson(json, Category.class);
        } catch (JsonSyntaxException e) {
            // Bad JSON gives null here, while fromJsonArrayString below gives an empty array, so
            // callers must handle the two cases differently.
            return null;
        }
    }

    public static String toJsonArrayString(Category[] events) {
        return GsonUtils.getGson().toJson(events, Category[].class);
    }

    public static Category[] fromJsonArrayString(String json) {
        try {
            return GsonUtils.getGson().fromJson(json, Category[].class);
        } catch (JsonSyntaxException e) {
            return new Category[0];
        }
    }

	/**
	 * The reader must call readString exactly once, to match the single writeString in
	 * writeToParcel.
	 */
	public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
		@Override
		public Category createFromParcel(Parcel parcel) {
			return Category.fromJsonString(parcel.readString());
		}

		@Override
		public Category[] newArray(int i) {
			return new Category[i];
		}
	};
	
}

/*
 * Holds the full profile of one company: its outlets, rating figures, reviews, social links,
 * sharing data, images, and flags for purchasable and all-access offers. It parcels itself as one
 * JSON string through the shared Gson instance, and the CREATOR rebuilds it with fromJsonString.
 * The nested Outlet, Review, CompanySocial and Share values therefore travel inside that JSON
 * rather than through their own parcel code. getProfile_images is the one accessor with logic,
 * merging the array field and the single image field.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

public class Company implements Parcelable{

	private Outlet[] outlets;
	/**
	 * average_rating is a float and distance below is a double; both stay 0 when the JSON omits
	 * them, so a real 0 cannot be told apart from a missing value.
	 */
	private float average_rating;
	private String description;
	private double distance;
	private int id;
	private int favorite_id;
	private int kfit_monthly_cap;
	private int user_reservations_count;
	private String name;
	private CompanySocial[] others;
	private String profile_icon_image;
	/**
	 * profile_image has no getter or setter of its own; it is filled only by JSON parsing and read
	 * only as the fallback in getProfile_images.
	 */
	private String profile_image;
	private String[] profile_images;
	private int rating_count;
	private Review[] reviews;
	private int reviews_count;
	private Share share;
    private boolean has_purchasable;
    private boolean has_all_access;
	
	public Outlet[] getOutlets() {
		return outlets;
	}
	public void setOutlets(Outlet[] outlets) {
		this.outlets = outlets;
	}
	public float getAverage_rating() {
		return average_rating;
	}
	public void setAverage_rating(float average_rating) {
		this.average_rating = average_rating;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
    public int getFavorite_id() {
        return favorite_id;
    }
    public void setFavorite_id(int favorite_id) {
        this.favorite_id = favorite_id;
    }
    public int getKfit_monthly_cap() {
		return kfit_monthly_cap;
	}
	public void setKfit_monthly_cap(int kfit_monthly_cap) {
		this.kfit_monthly_cap = kfit_monthly_cap;
	}
	public int getUser_reservations_count() {
		return user_reservations_count;
	}
	public void setUser_reservations_count(int user_reservations_count) {
		this.user_reservations_count = user_reservations_count;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public CompanySocial[] getOthers() {
		return others;
	}
	public void setOthers(CompanySocial[] others) {
		this.others = others;
	}
	public String getProfile_icon_image() {
		return profile_icon_image;
	}
	public void setProfile_icon_image(String profile_icon_image) {
		this.profile_icon_image = profile_icon_image;
	}
	public String[] getProfile_images() {
		// Prefers the image array when it holds at least one entry. Otherwise it wraps a non-empty
		// profile_image in a one-element array, and otherwise it returns null. For example,
		// profile_images = {} with profile_image = "a.jpg" gives {"a.jpg"}, while both empty gives
		// null, so callers must null-check. In the first case the array returned is the stored
		// field itself, so writing into it changes this object.
		if(this.profile_images != null && this.profile_images.length >0){
			return this.profile_images;
		}
		else if(!TextUtils.isEmpty(profile_image)){
			return new String[] {this.profile_image};
		}
		else{
			return null;
		}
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
	public Review[] getReviews() {
		return reviews;
	}
	public void setReviews(Review[] reviews) {
		this.reviews = reviews;
	}
	public int getReviews_count() {
		return reviews_count;
	}
	public void setReviews_count(int reviews_count) {
		this.reviews_count = reviews_count;
	}
	public Share getShare() {
		return share;
	}
	public void setShare(Share share) {
		this.share = share;
	}
    public boolean isHas_purchasable() {
        return has_purchasable;
    }

    public void setHas_purchasable(boolean has_purchasable) {
        this.has_purchasable = has_purchasable;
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
        return GsonUtils.getGson().toJson(this, Company.class);
    }

    public static Company fromJsonString(String json) {
        try {
            return GsonUtils.getGson().fromJson(json, Company.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static final Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>() {
		@Override
		public Company createFromParcel(Parcel parcel) {
			return Company.fromJsonString(parcel.readString());
		}

		@Override
		public Company[] newArray(int i) {
			return new Company[i];
		}
	};
    /**
     * has_all_access is read and written only through these accessors placed after CREATOR. Like
     * has_purchasable, it stays false when the JSON lacks the key.
     */
    public boolean isHas_all_access() {
        return has_all_access;
    }

    public void setHas_all_access(boolean has_all_access) {
        this.has_all_access = has_all_access;
    }
}

/*
 * Describes one activity in a discovery listing: its company summary, available dates, outlet,
 * prices and savings, images, all-access and purchasable flags, and purchase details. It parcels
 * itself as one JSON string made by the shared Gson instance and rebuilds itself in the CREATOR
 * through fromJsonString. The nested CompanyLite, Outlet, Transaction and DiscoveryOtherDays
 * values therefore travel inside that JSON. The static array helpers do the same for a whole
 * DiscoveryActivity[], so a list of activities can be carried as one string.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

public class DiscoveryActivity implements Parcelable{
    /**
     * id is a long here, while the ids in Company and Category are int, so moving this id into an
     * int field needs a narrowing cast.
     */
    private long id;
    /**
     * When the JSON includes a company object, Gson with default settings builds it through
     * CompanyLite's constructor, so its missing rating fields take that class's defaults.
     */
    private CompanyLite company;
    private DiscoveryOtherDays[] dates;
    private String description;
    /**
     * highest_savings and lowest_discounted_price are kept as strings as received; nothing here
     * parses or compares them as numbers.
     */
    private String highest_savings;
    private String lowest_discounted_price;
    private String name;
    private Outlet outlet;
    private boolean all_access;
    private boolean purchasable;
    private Transaction purchase_details;
    private String[] activity_images;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public CompanyLite getCompany() {
        return company;
    }

    public void setCompany(CompanyLite company) {
        this.company = company;
    }

    public DiscoveryOtherDays[] getDates() {
        return dates;
    }

    public void setDates(DiscoveryOtherDays[] dates) {
        this.dates = dates;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHighest_savings() {
        return highest_savings;
    }

    public void setHighest_savings(String highest_savings) {
        this.highest_savings = highest_savings;
    }

    public String getLowest_discounted_price() {
        return lowest_discounted_price;
    }

    public void setLowest_discounted_price(String lowest_discounted_price) {
        this.lowest_discounted_price = lowest_discounted_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Outlet getOutlet() {
        return outlet;
    }

    public void setOutlet(Outlet outlet) {
        this.outlet = outlet;
    }

    public boolean isAll_access() {
        return all_access;
    }

    public void setAll_access(boolean all_access) {
        this.all_access = all_access;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public void setPurchasable(boolean purchasable) {
        this.purchasable = purchasable;
    }

    public Transaction getPurchase_details() {
        return purchase_details;
    }

    public void setPurchase_details(Transaction purchase_details) {
        this.purchase_details = purchase_details;
    }

    public String[] getActivity_images() {
        return activity_images;
    }

    public void setActivity_images(String[] activity_images) {
        this.activity_images = activity_images;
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
        return GsonUtils.getGson().toJson(this, DiscoveryActivity.class);
    }

    public static DiscoveryActivity fromJsonString(String json) {
        try {
            return GsonUtils.getGson().fromJson(json, DiscoveryActivity.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON gives null, so the CREATOR can return a null element.
            return null;
        }
    }

    public static String toJsonArrayString(DiscoveryActivity[] events) {
        return GsonUtils.getGson().toJson(events, DiscoveryActivity[].class);
    }

    public static DiscoveryActivity[] fromJsonArrayString(String json) {
        try {
            return GsonUtils.getGson().fromJson(json, DiscoveryActivity[].class);
        } catch (JsonSyntaxException e) {
            // The array parser returns an empty array on malformed JSON, unlike the single-object
            // parser above, which returns null.
            return new DiscoveryActivity[0];
        }
    }

    public static final Parcelable.Creator<DiscoveryActivity> CREATOR = new Parcelable.Creator<DiscoveryActivity>() {
        @Override
        public DiscoveryActivity createFromParcel(Parcel parcel) {
            // Reads exactly the one string that writeToParcel wrote.
            return DiscoveryActivity.fromJsonString(parcel.readString());
        }

        @Override
        public DiscoveryActivity[] newArray(int i) {
            return new DiscoveryActivity[i];
        }
    };
}

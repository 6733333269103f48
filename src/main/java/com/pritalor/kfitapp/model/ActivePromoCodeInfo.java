/*
 * Holds one promo code record as plain fields with getters and setters, and moves it between
 * Android components as a single JSON string. writeToParcel calls toJsonString and writes that one
 * string. The CREATOR reads it back and hands it to fromJsonString, so the parcel format is
 * exactly the JSON the shared Gson instance produces for this class. Renaming or adding a field
 * changes that JSON, so both directions must keep using the same Gson setup.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

public class ActivePromoCodeInfo implements Parcelable{

    private String code;
    /**
     * discount and expiration_date are kept as the raw strings received; nothing here parses them
     * into numbers or dates.
     */
    private String discount;
    private String discount_description;
    private String expiration_date;
    private boolean first_purchase_only;
    private int id;
    private String marketing_description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount_description() {
        return discount_description;
    }

    public void setDiscount_description(String discount_description) {
        this.discount_description = discount_description;
    }

    public String getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public boolean isFirst_purchase_only() {
        return first_purchase_only;
    }

    public void setFirst_purchase_only(boolean first_purchase_only) {
        this.first_purchase_only = first_purchase_only;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMarketing_description() {
        return marketing_description;
    }

    public void setMarketing_description(String marketing_description) {
        this.marketing_description = marketing_description;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The flags argument is not used; the whole object goes out as one JSON string, which the
        // CREATOR below reads back as the only item.
        out.writeString(toJsonString());
    }

    public String toJsonString() {
        return GsonUtils.getGson().toJson(this, ActivePromoCodeInfo.class);
    }

    public static ActivePromoCodeInfo fromJsonString(String json) {
        try {
            return GsonUtils.getGson().fromJson(json, ActivePromoCodeInfo.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON yields null instead of an exception, so callers and the CREATOR can
            // receive null.
            return null;
        }
    }

    public static final Parcelable.Creator<ActivePromoCodeInfo> CREATOR = new Parcelable.Creator<ActivePromoCodeInfo>() {
        @Override
        public ActivePromoCodeInfo createFromParcel(Parcel parcel) {
            return ActivePromoCodeInfo.fromJsonString(parcel.readString());
        }

        @Override
        public ActivePromoCodeInfo[] newArray(int i) {
            return new ActivePromoCodeInfo[i];
        }

    };
}

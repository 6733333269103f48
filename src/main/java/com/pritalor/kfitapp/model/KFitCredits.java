/*
 * Holds a credit balance and referral offer texts, plus a nested ShareInfo with the sharing
 * strings. Amounts stay as the strings received, and has_credits is a separate flag that is not
 * computed from credits. Parceling goes through JSON: writeToParcel writes toJsonString, and
 * CREATOR passes the string it reads to fromJsonString. The nested ShareInfo therefore travels
 * inside the same string rather than through its own Parcelable code.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

public class KFitCredits implements Parcelable {

    private String credits;
    private boolean has_credits;
    private String referral_credit_upon_subscription;
    private String referral_credit_upon_purchase;
    private String referral_description;
    private ShareInfo sharing;

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    /**
     * Returns the stored flag only; it is not derived from credits, so the two can disagree if
     * they are set separately.
     */
    public boolean isHas_credits() {
        return has_credits;
    }

    public void setHas_credits(boolean has_credits) {
        this.has_credits = has_credits;
    }

    public String getReferral_credit_upon_subscription() {
        return referral_credit_upon_subscription;
    }

    public void setReferral_credit_upon_subscription(String referral_credit_upon_subscription) {
        this.referral_credit_upon_subscription = referral_credit_upon_subscription;
    }

    public String getReferral_credit_upon_purchase() {
        return referral_credit_upon_purchase;
    }

    public void setReferral_credit_upon_purchase(String referral_credit_upon_purchase) {
        this.referral_credit_upon_purchase = referral_credit_upon_purchase;
    }

    public String getReferral_description() {
        return referral_description;
    }

    public void setReferral_description(String referral_description) {
        this.referral_description = referral_description;
    }

    public ShareInfo getSharing() {
        return sharing;
    }

    public void setSharing(ShareInfo sharing) {
        this.sharing = sharing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJsonString());
    }

    public static final Creator<KFitCredits> CREATOR = new Creator<KFitCredits>() {

        @Override
        public KFitCredits createFromParcel(Parcel parcel) {

            // Returns null when the string is malformed JSON, because fromJsonString turns the
            // syntax error into null.
            return fromJsonString(parcel.readString());
        }

        @Override
        public KFitCredits[] newArray(int i) {
            return new KFitCredits[i];
        }
    };

    public String toJsonString() {
        return GsonUtils.getGson().toJson(this, KFitCredits.class);
    }

    /**
     * Parses with the shared Gson from GsonUtils; a JsonSyntaxException yields null, and a null
     * input string also gives null, so check the result before use.
     */
    public static KFitCredits fromJsonString(String jsonString) {
        try {
            return GsonUtils.getGson().fromJson(jsonString, KFitCredits.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

}

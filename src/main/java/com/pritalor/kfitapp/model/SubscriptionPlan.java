/*
 * Describes a subscription plan and moves it between components as JSON: writeToParcel stores the
 * whole object as one JSON string, and CREATOR turns that string back into a plan through
 * fromJsonString. Single plans and arrays are both handled by the Gson that GsonUtils.getGson()
 * returns. The parse helpers turn malformed JSON into null or an empty array rather than throwing.
 */
package com.pritalor.kfitapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.util.gson.GsonUtils;

public class SubscriptionPlan implements Parcelable
{
    /**
     * Reads back the single string that writeToParcel wrote, so the two must stay in step; a
     * parcel holding malformed JSON yields a null plan instead of an exception.
     */
    public static final Parcelable.Creator<SubscriptionPlan> CREATOR = new Parcelable.Creator<SubscriptionPlan>() {
        @Override
        public SubscriptionPlan createFromParcel(Parcel source) {
            return SubscriptionPlan.fromJsonString(source.readString());
        }

        @Override
        public SubscriptionPlan[] newArray(int size) {
            // Clamps a negative size to 0, so a bad size gives an empty array instead of a
            // NegativeArraySizeException.
            return new SubscriptionPlan[Math.max(size, 0)];
        }
    };
    private int id;
    private String name;
    private String description;
    private String plan_type;
    /**
     * Prices and descriptions are stored as text, and nothing in this class parses them as
     * numbers.
     */
    private String first_month_price;
    private String payment_description;
    private String payment_description_html;
    private String promo_code;
    private int monthly_cap;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getPlan_type()
    {
        return plan_type;
    }

    public void setPlan_type(String plan_type)
    {
        this.plan_type = plan_type;
    }

    public String getFirst_month_price()
    {
        return first_month_price;
    }

    public void setFirst_month_price(String first_month_price)
    {
        this.first_month_price = first_month_price;
    }

    public String getPayment_description()
    {
        return payment_description;
    }

    public void setPayment_description(String payment_description)
    {
        this.payment_description = payment_description;
    }

    public String getPayment_description_html()
    {
        return payment_description_html;
    }

    public void setPayment_description_html(String payment_description_html)
    {
        this.payment_description_html = payment_description_html;
    }

    public String getPromo_code()
    {
        return promo_code;
    }

    public void setPromo_code(String promo_code)
    {
        this.promo_code = promo_code;
    }

    public int getMonthly_cap()
    {
        return monthly_cap;
    }

    public void setMonthly_cap(int monthly_cap)
    {
        this.monthly_cap = monthly_cap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only this one string goes into the parcel, so adding a field needs no parcel code as
        // long as Gson serializes that field.
        dest.writeString(toJsonString());
    }

    public String toJsonString()
    {
        return GsonUtils.getGson().toJson(this, SubscriptionPlan.class);
    }

    public static SubscriptionPlan fromJsonString(String string)
    {
        try
        {
            return GsonUtils.getGson().fromJson(string, SubscriptionPlan.class);
        }
        catch (JsonSyntaxException e)
        {
            // Only JsonSyntaxException is caught and mapped to null; callers must handle a null
            // plan.
            return null;
        }
    }

    public static String toJsonArrayString(SubscriptionPlan[] array)
    {
        return GsonUtils.getGson().toJson(array, SubscriptionPlan[].class);
    }

    public static SubscriptionPlan[] fromJsonArrayString(String string)
    {
        try
        {
            return GsonUtils.getGson().fromJson(string, SubscriptionPlan[].class);
        }
        catch (JsonSyntaxException e)
        {
            // A syntax error yields an empty array, so callers can loop over the result without a
            // null check in that case.
            return new SubscriptionPlan[0];
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}

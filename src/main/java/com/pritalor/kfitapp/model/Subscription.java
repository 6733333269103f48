/*
 * Carries one subscription's state as strings and a flag, plus the SubscriptionPlan it refers to;
 * the accessors store and return values as given, with no parsing or validation.
 */
package com.pritalor.kfitapp.model;

public class Subscription
{
    private String subscription_id;
    private String status;
    /**
     * Kept as a raw string, and no date parsing happens here, so any format checking falls to
     * whoever reads it.
     */
    private String renewal_date;
    private String error;
    /**
     * Defaults to false when never set.
     */
    private boolean show_promo_form;
    /**
     * Null until set, so callers reading plan details must check it first.
     */
    private SubscriptionPlan subscription_plan;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public SubscriptionPlan getSubscription_plan()
    {
        return subscription_plan;
    }

    public void setSubscription_plan(SubscriptionPlan subscription_plan)
    {
        this.subscription_plan = subscription_plan;
    }

    public String getRenewal_date()
    {
        return renewal_date;
    }

    public void setRenewal_date(String renewal_date)
    {
        this.renewal_date = renewal_date;
    }

    public String getError()
    {
        return error;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public String getSubscription_id()
    {
        return subscription_id;
    }

    public void setSubscription_id(String subscription_id)
    {
        this.subscription_id = subscription_id;
    }

    public boolean isShow_promo_form()
    {
        return show_promo_form;
    }

    public void setShow_promo_form(boolean show_promo_form)
    {
        this.show_promo_form = show_promo_form;
    }
}

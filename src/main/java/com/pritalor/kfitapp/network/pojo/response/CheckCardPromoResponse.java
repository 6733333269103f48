package com.pritalor.kfitapp.network.pojo.response;

import com.pritalor.kfitapp.model.SubscriptionPlan;

/**
 * Carries one subscription plan, exposed through a plain getter and setter.
 */
public class CheckCardPromoResponse {
    private SubscriptionPlan subscription_plan;

    public SubscriptionPlan getSubscription_plan() {
        return subscription_plan;
    }

    public void setSubscription_plan(SubscriptionPlan subscription_plan) {
        this.subscription_plan = subscription_plan;
    }
}

package com.pritalor.kfitapp.network.pojo.response;

import com.pritalor.kfitapp.model.Subscription;

/**
 * Result of a subscription purchase. A non-empty error means the payment failed.
 */
public class CreateSubscriptionResponse {
    private Subscription subscription;
    private String error;

    public Subscription getSubscription() {
        return subscription;
    }

    public String getError() {
        return error;
    }
}

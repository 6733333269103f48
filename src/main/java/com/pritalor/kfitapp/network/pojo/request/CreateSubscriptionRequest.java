/*
 * Nests a subscription plan id, a payment method identifier and a promo code under a subscription
 * field. The outer constructor is private, so instances come from newInstance.
 */
package com.pritalor.kfitapp.network.pojo.request;

/**
 * 
 * Request body creator helper that wraps the provided subscription information in the nested format expected by the
 * backend API.
 * 
 */
public class CreateSubscriptionRequest {

    /**
     * Private and without a getter, so outside code cannot read the nested subscription once
     * newInstance has built it.
     */
    private Subscription subscription;
    
    private CreateSubscriptionRequest() {}
    
    /**
     * Every argument is stored as given, with no check. A null promoCode or payment identifier
     * stays null in the nested Subscription.
     */
    public static CreateSubscriptionRequest newInstance(final int subscriptionPlanId, final String paymentMethodIdentifier, final String promoCode) {
        CreateSubscriptionRequest bodyCreator = new CreateSubscriptionRequest();
        
        bodyCreator.subscription = new Subscription(subscriptionPlanId, paymentMethodIdentifier, promoCode);
        
        return bodyCreator;
    }
    
    public static final class Subscription {
        private int subscription_plan_id;
        private String payment_method_identifier;
        private String promo_code;

        public Subscription(final int subscription_plan_id, final String payment_method_identifier, final String promo_code) {
            this.subscription_plan_id = subscription_plan_id;
            this.payment_method_identifier = payment_method_identifier;
            this.promo_code = promo_code;
        }
    }

}

/*
 * Holds a promo code and a subscription-only flag in private fields; the constructor sets them
 * once and there are no getters or setters.
 */
package com.pritalor.kfitapp.network.pojo.request;

public class ApplyPromoCodeRequest {

    private String code;
    private boolean subscription_only;

    public ApplyPromoCodeRequest(String code, boolean subscription_only) {
        this.code = code;
        this.subscription_only = subscription_only;
    }
}

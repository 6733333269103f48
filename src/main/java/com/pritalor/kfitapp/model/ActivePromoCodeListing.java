/*
 * Pairs a Meta block with the list of promo code records from one response. It has only accessors
 * and no parceling, and the list stays null until set.
 */
package com.pritalor.kfitapp.model;

import java.util.List;

public class ActivePromoCodeListing {

    private Meta meta;
    private List<ActivePromoCodeInfo> promo_codes;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public List<ActivePromoCodeInfo> getPromo_codes() {
        return promo_codes;
    }

    public void setPromo_codes(List<ActivePromoCodeInfo> promo_codes) {
        this.promo_codes = promo_codes;
    }
}

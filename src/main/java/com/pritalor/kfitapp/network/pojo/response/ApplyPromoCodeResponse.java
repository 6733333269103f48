package com.pritalor.kfitapp.network.pojo.response;

import com.pritalor.kfitapp.model.ActivePromoCodeInfo;

import java.util.List;

/**
 * A response that extends BaseResponse and adds a list of active promo code entries, read and
 * written through getPromo_codes and setPromo_codes.
 */
public class ApplyPromoCodeResponse extends BaseResponse{
    public List<ActivePromoCodeInfo> getPromo_codes() {
        return promo_codes;
    }

    public void setPromo_codes(List<ActivePromoCodeInfo> promo_codes) {
        this.promo_codes = promo_codes;
    }

    private List<ActivePromoCodeInfo> promo_codes;
}

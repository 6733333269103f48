/*
 * Declares one Retrofit POST that sends the user's promo code input as the request body with the
 * session cookie and emits an ApplyPromoCodeResponse.
 */
package com.pritalor.kfitapp.network.api;

import com.pritalor.kfitapp.network.pojo.request.ApplyPromoCodeRequest;
import com.pritalor.kfitapp.network.pojo.response.ApplyPromoCodeResponse;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Apply promo code
 */
public interface ApplyPromoCodeAPI {
    /**
     * Uses the same path as the GET in PromoCodeAPI; only the HTTP method differs.
     */
    @POST("/api/v3/promo_codes")
    Observable<ApplyPromoCodeResponse> applyPromoCodes(
            @Header("Cookie") String userCookie,
            @Body ApplyPromoCodeRequest userInput);
}

/*
 * Declares one Retrofit GET that returns the active promo codes for the user identified by the
 * Cookie header.
 */
package com.pritalor.kfitapp.network.api;

import com.pritalor.kfitapp.model.ActivePromoCodeListing;

import retrofit2.http.GET;
import retrofit2.http.Header;

import rx.Observable;

public interface PromoCodeAPI {

    @GET("/api/v3/promo_codes")
    Observable<ActivePromoCodeListing> getActivePromoCodes(
            @Header("Cookie") String userCookie);
}

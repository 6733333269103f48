/*
 * Declares one Retrofit GET that returns, as a ReservationListing, the current reservations of the
 * user identified by the Cookie header.
 */
package com.pritalor.kfitapp.network.api;

import com.pritalor.kfitapp.model.ReservationListing;

import retrofit2.http.GET;
import retrofit2.http.Header;

import rx.Observable;

public interface ReservationAPI {

    @GET("/api/v3/reservations/current")
    Observable<ReservationListing> getCurrentReservationList(
            @Header("Cookie") String userCookie);
}

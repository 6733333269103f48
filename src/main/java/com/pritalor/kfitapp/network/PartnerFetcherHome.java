/*
 * Declares one Retrofit GET that emits an array of Category objects for a city, sent with the
 * session cookie.
 */
package com.pritalor.kfitapp.network;

import com.pritalor.kfitapp.model.Category;

import retrofit2.http.Header;
import retrofit2.http.Query;

import retrofit2.http.GET;

import rx.Observable;

/**
 * Fetch the categories for a city
 */
public interface PartnerFetcherHome {

    /**
     * Retrofit drops the city query parameter when the value is null.
     */
    @GET("/api/v3/categories")
    Observable<Category[]> getPartners(@Header("Cookie") String userCookie,
                                       @Query("city") String city);

}

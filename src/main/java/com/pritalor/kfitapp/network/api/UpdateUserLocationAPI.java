/*
 * Declares one Retrofit POST that sends an UpdateUserLocationRequest body with the session cookie.
 */
package com.pritalor.kfitapp.network.api;

import com.pritalor.kfitapp.network.pojo.request.UpdateUserLocationRequest;
import com.pritalor.kfitapp.network.pojo.response.UpdateUserLocationResponse;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface UpdateUserLocationAPI {
    /**
     * UserLocationSenderImpl builds the request and subscribes this call on the io scheduler.
     */
    @POST("/api/users/location")
    Observable<UpdateUserLocationResponse> updateUserLocation(
            @Header("Cookie") String userCookie, @Body UpdateUserLocationRequest request);
}

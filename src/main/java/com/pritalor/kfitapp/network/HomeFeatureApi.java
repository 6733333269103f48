/*
 * Retrofit interface exposing the features endpoint as an Observable of Features.
 */
package com.pritalor.kfitapp.network;

import com.pritalor.kfitapp.model.Features;

import retrofit2.http.GET;

import rx.Observable;

public interface HomeFeatureApi {
    @GET("/api/v3/features")
    Observable<Features> getHomeFeatures();
}

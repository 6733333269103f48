/*
 * Fetches the countries endpoint for a locale as a raw Gson JsonObject, leaving the parsing to the
 * caller.
 */
package com.pritalor.kfitapp.network.api;

import com.google.gson.JsonObject;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Fetch Kickfit City
 */
public interface CityAPI {
    /**
     * Result wraps the outcome, so HTTP and network errors arrive as values instead of onError.
     */
    @GET("/api/countries")
    Observable<Result<JsonObject>> getAllCities(@Query("locale") String locale);
}

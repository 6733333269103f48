/*
 * Declares one Retrofit GET that lists subscription plans for a city slug, sent with the session
 * cookie.
 */
package com.pritalor.kfitapp.network.api;

import com.pritalor.kfitapp.model.SubscriptionPlan;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface SubscriptionAPI {
    /**
     * SubscriptionPlanFetcher passes an empty string instead of null, so the city parameter is
     * always present from that caller.
     */
    @GET("/api/subscription_plans")
    Observable<List<SubscriptionPlan>> listSubscriptionPlans(
            @Header("Cookie") String userCookie,
            @Query("city") String citySlug);
}

/*
 * Retrofit 1 description of the synchronous REST calls that KFRetrofitSpiceService registers. Each
 * method blocks until the call completes, then returns the body converted by the service's Gson
 * converter or fails with an error. Paths begin with a slash and are resolved against the server
 * URL that the service supplies. Most methods send the session as the raw Cookie header value.
 * login, userSignup, getTopPartners, getCollection and getFeatures send no cookie.
 */
package com.pritalor.kfitapp.network;

import com.pritalor.kfitapp.model.Banner;
import com.pritalor.kfitapp.model.CancellationInfo;
import com.pritalor.kfitapp.model.Category;
import com.pritalor.kfitapp.model.ClientToken;
import com.pritalor.kfitapp.model.CollectionContainer;
import com.pritalor.kfitapp.model.Company;
import com.pritalor.kfitapp.model.Discovery;
import com.pritalor.kfitapp.model.Favourite;
import com.pritalor.kfitapp.model.Features;
import com.pritalor.kfitapp.model.PaymentMethod;
import com.pritalor.kfitapp.model.Rating;
import com.pritalor.kfitapp.model.Receipt;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ReservationListing;
import com.pritalor.kfitapp.model.Review;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.pojo.request.AddFavoriteRequest;
import com.pritalor.kfitapp.network.pojo.request.AddPaymentMethodRequest;
import com.pritalor.kfitapp.network.pojo.request.ApplyPromoCodeRequest;
import com.pritalor.kfitapp.network.pojo.request.ConfirmReservationRequest;
import com.pritalor.kfitapp.network.pojo.request.CreateSubscriptionRequest;
import com.pritalor.kfitapp.network.pojo.request.LoginRequest;
import com.pritalor.kfitapp.network.pojo.request.SelectCityRequest;
import com.pritalor.kfitapp.network.pojo.request.SubmitReviewRequest;
import com.pritalor.kfitapp.network.pojo.request.UpdateBannerRequest;
import com.pritalor.kfitapp.network.pojo.request.UpdateNoShowRequest;
import com.pritalor.kfitapp.network.pojo.request.UpdateUserProfileRequest;
import com.pritalor.kfitapp.network.pojo.request.UpdateUserSocialProfileRequest;
import com.pritalor.kfitapp.network.pojo.request.UserSignupRequest;
import com.pritalor.kfitapp.network.pojo.response.ApplyPromoCodeResponse;
import com.pritalor.kfitapp.network.pojo.response.ConfirmReservationResponse;
import com.pritalor.kfitapp.network.pojo.response.CreateSubscriptionResponse;
import com.pritalor.kfitapp.network.pojo.response.FilterSettings;
import com.pritalor.kfitapp.network.pojo.response.KFitCreditsResponse;
import com.pritalor.kfitapp.network.pojo.response.ScheduleListing;
import com.pritalor.kfitapp.network.pojo.response.TimePromotion;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface IKFAPI {
    /**
     * Methods declared to return retrofit.client.Response receive the raw response with no body
     * conversion, leaving its status, headers and body to the caller.
     */
    @POST("/api/sessions")
    Response login(@Body LoginRequest loginRequest);

    @POST("/api/users")
    Response userSignup(@Body UserSignupRequest userSignupRequest);

    @PUT("/api/users/selected_city")
    Response selectCity(@Header("Cookie") String sessionCookie, @Body SelectCityRequest selectCityRequest);

    /**
     * The empty argument is still serialized by the Gson converter and sent as the PUT body. The
     * id fills the {id} path segment, and Retrofit rejects a null path value.
     */
    @PUT("/api/v3/reservations/{id}/cancel")
    ReservationInfo cancelReservationV3(@Header("Cookie") String sessionCookie, @Path("id") String id, @Body Object empty);

    @GET("/api/v3/mobile_banners")
    Banner getBanner(@Header("Cookie") String sessionCookie);

    @GET("/api/v3/time_promotions")
    TimePromotion timePromotion(@Header("Cookie") String sessionCookie);

    @POST("/api/users/social_profile")
    Response updateUserSocialProfile(@Header("Cookie") String sessionCookie, @Body UpdateUserSocialProfileRequest updateUserSocialProfileRequest);

    @POST("/api/v3/mobile_banners")
    Response updateBanner(@Header("Cookie") String sessionCookie, @Body UpdateBannerRequest updateBannerRequest);

    @GET("/api/v3/reservations/{id}/cancellation_info")
    CancellationInfo getCancellationInfo(@Header("Cookie") String sessionCookie, @Path("id") String reservationId);

    @POST("/api/v3/reservations")
    ConfirmReservationResponse confirmReservation(@Header("Cookie") String sessionCookie, @Body ConfirmReservationRequest confirmReservationRequest);

    @GET("/api/payments/client_token")
    ClientToken obtainClientToken(@Header("Cookie") String sessionCookie);

    @GET("/api/v3/reservations/past")
    ReservationListing getPastReservationList(@Header("Cookie") String sessionCookie);

    @GET("/api/v3/reservations/current")
    ReservationListing getCurrentReservationList(@Header("Cookie") String sessionCookie);

    @POST("/api/v3/favorites")
    Favourite addFavorite(@Header("Cookie") String sessionCookie, @Body AddFavoriteRequest addFavoriteRequest);

    /**
     * The favorites listing is read as a JSON array, hence the array return type; an empty JSON
     * array gives a zero-length array.
     */
    @GET("/api/v3/favorites")
    Favourite[] listFavorite(@Header("Cookie") String sessionCookie);

    @DELETE("/api/v3/favorites/{favorite_id}")
    Response deleteFavorite(@Header("Cookie") String sessionCookie, @Path("favorite_id") String favoriteId);

    @POST("/api/v3/reviews")
    Rating submitReviewV3(@Header("Cookie") String sessionCookie, @Body SubmitReviewRequest submitReviewRequest);

    @POST("/api/v2/absence_penalties/notify")
    Response updateNoShow(@Header("Cookie") String sessionCookie, @Body UpdateNoShowRequest updateNoShowRequest);

    /**
     * Retrofit 1 leaves out any query parameter whose value is null, so a null filter, page or
     * limit is omitted from the URL. page and limit are boxed Integers so they can be null, while
     * include_disabled_categories is a primitive and is always sent. For example, city "kl", page
     * 2 and every other optional value null gives
     * ?include_disabled_categories=false&city=kl&page=2.
     */
    @GET("/api/v3/schedules")
    ScheduleListing listSchedulesV3(@Header("Cookie") String sessionCookie, @Query("include_disabled_categories") boolean includeDisabledCategories, @Query("date") String date,
            @Query("city") String city, @Query("category_ids") String categoryIds, @Query("tag_ids") String tagIds, @Query("town_ids") String townIds,
            @Query("distance") String distanceToCentre, @Query("time_ranges") String timeRangeFilterSelectionIds, @Query("page") Integer page,
            @Query("limit") Integer limit, @Query("latitude") String latitude, @Query("longitude") String longitude, @Query("order") String order, @Query("activity_types") String activityTypes);

    /**
     * The schedule id fills the path; city and the coordinates are query values that are dropped
     * when null.
     */
    @GET("/api/v3/schedules/{id}")
    ScheduleInfo scheduleDetailV3(@Header("Cookie") String sessionCookie, @Path("id") String rsId, @Query("city") String city, @Query("latitude")
    String latitude, @Query("longitude") String longitude);

    @GET("/api/v2/companies/{id}")
    Company companyDetails(@Header("Cookie") String sessionCookie, @Path("id") String scId, @Query("city") String city);

    /**
     * Sent without a session cookie and narrowed only by the collection_ids and city query values.
     */
    @GET("/api/v2/companies")
    Company[] getTopPartners(@Query("collection_ids") String collectionIds, @Query("city") String city);

    @GET("/api/companies/{id}/reviews")
    Review[] listCompanyReviews(@Header("Cookie") String sessionCookie, @Path("id") String cpId, @Query("city") String city);

    @GET("/api/v2/filters")
    FilterSettings listFilterSettings(@Header("Cookie") String sessionCookie,
            @Query("city") String cityId);

    /**
     * Adding a payment method returns an array of PaymentMethod, the same type that
     * getPaymentMethods lists.
     */
    @POST("/api/v3/payments")
    PaymentMethod[] addPaymentMethod(@Header("Cookie") String sessionCookie, @Body AddPaymentMethodRequest paymentRequest);

    @GET("/api/v3/payments/methods")
    PaymentMethod[] getPaymentMethods(@Header("Cookie") String sessionCookie);

    @GET("/api/v3/users/credits")
    KFitCreditsResponse getKFitCredits(@Header("Cookie") String sessionCookie);

    @GET("/api/v3/receipts")
    Receipt[] getReceipts(@Header("Cookie") String sessionCookie);

    /**
     * Takes the same category, paging, location and order query values as listSchedulesV3, but no
     * date, town, tag, distance or time-range filters.
     */
    @GET("/api/v3/discoveries/activities")
    Discovery getDiscovery(@Header("Cookie") String sessionCookie, @Query("include_disabled_categories") boolean includeDisabledCategories, @Query("city") String city,
              @Query("category_ids") String categoryIds, @Query("page") Integer page, @Query("limit") Integer limit,
              @Query("latitude") String latitude, @Query("longitude") String longitude, @Query("order") String order);

    /**
     * The activityTypes argument is sent as the type query value; like getTopPartners, this call
     * sends no cookie.
     */
    @GET("/api/v3/collections")
    CollectionContainer getCollection(@Query("type") String activityTypes, @Query("city") String city);

    /**
     * Synchronous counterpart of HomeFeatureApi.getHomeFeatures, calling the same path with no
     * cookie.
     */
    @GET("/api/v3/features")
    Features getFeatures();

    /**
     * Puts the outlet id in the path and uses a subset of the listSchedulesV3 query values.
     */
    @GET("/api/v3/outlets/{id}/schedules")
    ScheduleListing listSchedulesByOutlet(@Header("Cookie") String sessionCookie, @Query("include_disabled_categories") boolean includeDisabledCategories, @Path("id") String outletId,
            @Query("date") String date, @Query("city") String city, @Query("latitude") String latitude, @Query("longitude") String longitude);

    @POST("/api/v3/subscriptions")
    CreateSubscriptionResponse createSubscription(@Header("Cookie") String sessionCookie, @Body CreateSubscriptionRequest createSubscriptionRequest);

    @POST("/api/v3/promo_codes")
    ApplyPromoCodeResponse applyPromoCode(@Header("Cookie") String sessionCookie, @Body ApplyPromoCodeRequest applyPromoCodeRequest);

    @POST("/api/v2/profiles")
    User updateUserProfile(@Header("Cookie") String sessionCookie, @Body UpdateUserProfileRequest updateUserProfileRequest);

    /**
     * Categories are narrowed by the city query value and come back as an array.
     */
    @GET("/api/v3/categories")
    Category[] getCategories(@Header("Cookie") String sessionCookie, @Query("city") String city);
}

/*
 * Builds one request object per backend call: each public static factory returns an anonymous
 * KFRetrofitRequest whose loadDataFromNetwork reads the stored session cookie from CacheManager at
 * run time and calls the matching IKFAPI method through getService(). Many read requests take the
 * same path: with a cookie they send it and often drop the city slug, and without one they need a
 * non-empty slug or return null with no network call. Requests that change reservations or
 * favourites send a local broadcast, and some also send an analytics event, only after the server
 * call returns. Login and signup read the raw Response, store the Set-Cookie and recovery-token
 * headers through CacheManager, and only then count the call as a success. processRetrofitError
 * turns a failed call into a StandardErrorResponse that carries the HTTP status.
 */
package com.pritalor.kfitapp.network;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.pritalor.kfitapp.AppConstants;
import com.pritalor.kfitapp.analytics.analytics_builders.AccountAnalyticsBuilder;
import com.pritalor.kfitapp.analytics.analytics_builders.FavouriteAnalyticsBuilder;
import com.pritalor.kfitapp.analytics.analytics_builders.PaymentAnalyticsBuilder;
import com.pritalor.kfitapp.analytics.analytics_builders.ReservationAnalyticsBuilder;
import com.pritalor.kfitapp.model.Banner;
import com.pritalor.kfitapp.model.CancellationInfo;
import com.pritalor.kfitapp.model.Category;
import com.pritalor.kfitapp.model.City;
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
import com.pritalor.kfitapp.model.SubscriptionPlan;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.model.UserRecoveryToken;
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
import com.pritalor.kfitapp.network.pojo.response.LoginResponse;
import com.pritalor.kfitapp.network.pojo.response.ScheduleListing;
import com.pritalor.kfitapp.network.pojo.response.StandardErrorResponse;
import com.pritalor.kfitapp.network.pojo.response.TimePromotion;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.LocationUtil;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.gson.GsonUtils;

import hirondelle.date4j.DateTime;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.mime.TypedInput;

/**
 * Holds no instance state, since every member is static. Each factory captures its arguments in
 * the request it returns, so requests share nothing except what CacheManager and NewCacheManager
 * store.
 */
public class KFAPIManager {

    /**
     * Response header name that parseAndStoreRecoveryTokenFromHeader matches case-insensitively
     * after login and signup. Its value is stored as a UserRecoveryToken.
     */
    public static final String KFIT_RECOVERY_TOKEN_HEADER = "X-KFIT-RECOVERY-TOKEN";
    /**
     * Fifteen minutes in milliseconds: 15 × 60 × 1000 = 900,000.
     */
    public static final long DEFAULT_CACHE_EXPIRY_DURATION = TimeUnit.MINUTES.toMillis(15);

    /**
     * Sends neither a cookie nor a city, so the result is the same whoever is signed in.
     */
    public static KFRetrofitRequest<Features, IKFAPI> getFeaturesRequest(final Context context) {
        return new KFRetrofitRequest<Features, IKFAPI>(Features.class, IKFAPI.class, true) {
            @Override
            public Features loadDataFromNetwork() throws Exception {
                return getService().getFeatures();
            }

            // Returns a null key. Most factories here do the same; only categories, company
            // reviews, filter settings and schedule detail build keys from their inputs.
            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<CollectionContainer, IKFAPI> getCollectionRequest(final Context context,
                                                                                      final City city) {
        return new KFRetrofitRequest<CollectionContainer, IKFAPI>(CollectionContainer.class, IKFAPI.class, true) {
            // Computed once when the request object is built. A null city and a city with a null
            // slug both become "", which the load step treats as no city.
            final String slug = (city == null || city.getSlug() == null) ? "" : city.getSlug();

            @Override
            public CollectionContainer loadDataFromNetwork() throws Exception {
                // An empty slug returns null without a network call. This request never looks at
                // the cookie, so a signed-in user with no city also gets null.
                if (TextUtils.isEmpty(slug)) {
                    return null;
                }
                // Passes the fixed type "company" together with the city slug.
                return getService().getCollection("company", slug);
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<Company[], IKFAPI> getTopPartnersRequest(final Context context,
                                                                              final String collection_ids,
                                                                              final City city) {
        // Needs a city slug in every case, like the collection request. collection_ids is passed
        // through unchanged, even if null or empty.
        return new KFRetrofitRequest<Company[], IKFAPI>(Company[].class, IKFAPI.class, true) {
            final String slug = (city == null || city.getSlug() == null) ? "" : city.getSlug();

            @Override
            public Company[] loadDataFromNetwork() throws Exception {
                // No city means no call and a null result, whether or not a user is signed in.
                if (TextUtils.isEmpty(slug)) {
                    return null;
                }
                return getService().getTopPartners(collection_ids, slug);
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<Category[], IKFAPI> getCategoriesRequest(final Context context,
                                                                              final City city) {
        return new KFRetrofitRequest<Category[], IKFAPI>(Category[].class, IKFAPI.class, true) {
            final String slug = (city == null || city.getSlug() == null) ? "" : city.getSlug();

            @Override
            public Category[] loadDataFromNetwork() throws Exception {
                // The cookie is read when the request runs, not when it is built, so a login that
                // finishes in between is picked up.
                String cookie = CacheManager.getCookie(context);

                if (!TextUtils.isEmpty(cookie)) {
                    // Signed-in branch: the cookie identifies the user and the slug is sent as
                    // null, even when a city is known.
                    return filterEmptyCategory(getService().getCategories(cookie, null));
                }

                // Guest branch: without a session the server needs a city slug, so a missing city
                // returns null here.
                if (TextUtils.isEmpty(slug)) {
                    return null;
                }

                // At this point the cookie is null or empty and is passed unchanged next to the
                // non-empty slug. Both branches go through filterEmptyCategory.
                return filterEmptyCategory(getService().getCategories(cookie, slug));
            }

            @Override
            public String createCacheKey() {
                // The key is built from the slug alone. For example, slug "abc" gives
                // "categories_abc", and a signed-in user with no city gives "categories_". The
                // cookie is not part of the key.
                return "categories_" + slug;
            }
        };
    }

    /**
     * Returns null or empty input as the same instance. Otherwise it builds a new array of the
     * non-null categories whose activity count is above zero, keeping their order. Example: [A(3),
     * null, B(0), C(1)] becomes [A, C]. If every entry is dropped, the result is an empty array,
     * not null.
     */
    private static Category[] filterEmptyCategory(final Category[] unfilteredCategories) {
        if (unfilteredCategories == null || unfilteredCategories.length < 1) {
            return unfilteredCategories;
        }

        List<Category> filteredList = new ArrayList<>();
        for (final Category category : unfilteredCategories) {
            if (category != null && category.getActivity_count() > 0) {
                filteredList.add(category);
            }
        }

        // The array is sized to the filtered count, so no trailing null slots appear.
        return filteredList.toArray(new Category[filteredList.size()]);
    }

    public static KFRetrofitRequest<Discovery, IKFAPI> getDiscoveryRequest(final Context context,
                                                                            final City city,
                                                                            final String category_ids,
                                                                            final int pageNumber,
                                                                            final int perPageLimit,
                                                                            final double latitude,
                                                                            final double longitude,
                                                                            final String sortBy) {
        // Besides the city, this request sends a category filter, paging values, optional
        // coordinates and a sort key.
        return new KFRetrofitRequest<Discovery, IKFAPI>(Discovery.class, IKFAPI.class, true) {
            final String slug = (city == null || city.getSlug() == null) ? "" : city.getSlug();

            @Override
            public Discovery loadDataFromNetwork() throws Exception {
                // Reduces sortBy to one of four values, and anything else falls back to
                // "distance". For example, "price" stays "price", while null, "rating" and "Price"
                // all become "distance" because the comparisons are exact and case-sensitive.
                String sort = "time".equals(sortBy) ? "time"
                        : "price".equals(sortBy) ? "price" :
                        "trending".equals(sortBy) ? "trending" : "distance";
                // Coordinates are sent as decimal strings only when LocationUtil accepts the pair.
                // Otherwise both go as null, never one without the other.
                boolean validLatLng = LocationUtil.isValidLatlng(latitude, longitude);
                String cookie = CacheManager.getCookie(context);
                if (!TextUtils.isEmpty(cookie)) {
                    // Unlike the categories request, the signed-in branch still sends the slug,
                    // which may be "" when no city was given.
                    return getService().getDiscovery(cookie, true, slug, category_ids, pageNumber, perPageLimit, validLatLng ? String.valueOf(latitude) : null, validLatLng ? String.valueOf(longitude) : null, sort);
                }

                // A guest with no city gets null before any call is made.
                if (TextUtils.isEmpty(slug)) {
                    return null;
                }

                // The cookie is sent as an explicit null here, not the empty string that may have
                // been read.
                return getService().getDiscovery(null, true, slug, category_ids, pageNumber, perPageLimit, validLatLng ? String.valueOf(latitude) : null, validLatLng ? String.valueOf(longitude) : null, sort);
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<Company, IKFAPI> getCompanyDetailsRequest(final Context context,
                                                                               final String company_id,
                                                                               final String citySlug) {
        // Normalised outside the anonymous class so that null and empty ids are treated alike by
        // the check in loadDataFromNetwork.
        final String mCompanyId = TextUtils.isEmpty(company_id) ? "" : company_id;

        return new KFRetrofitRequest<Company, IKFAPI>(Company.class, IKFAPI.class, true) {
            @Override
            public Company loadDataFromNetwork() throws Exception {
                // Without a company id no call is made and null is returned.
                if (TextUtils.isEmpty(mCompanyId)) {
                    return null;
                }

                String cookie = CacheManager.getCookie(context);
                if (!TextUtils.isEmpty(cookie)) {
                    // Signed-in: citySlug is ignored and sent as null.
                    return getService().companyDetails(cookie, mCompanyId, null);
                }

                // citySlug is the raw argument, not taken from a City, so both null and "" end the
                // guest path here.
                if (TextUtils.isEmpty(citySlug)) {
                    return null;
                }

                return getService().companyDetails(null, mCompanyId, citySlug);
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<Review[], IKFAPI> getListCompanyReviewsRequest(final Context context,
                                                                                    final String company_id,
                                                                                    final City city) {
        // Same normalisation as the company details request, so a null id becomes "" and also
        // appears that way in the cache key.
        final String mCompanyId = TextUtils.isEmpty(company_id) ? "" : company_id;

        return new KFRetrofitRequest<Review[], IKFAPI>(Review[].class, IKFAPI.class, true) {
            final String slug = (city == null || city.getSlug() == null) ? "" : city.getSlug();

            @Override
            public Review[] loadDataFromNetwork() throws Exception {
                // Checked before the cookie, so a missing id returns null for guests and signed-in
                // users alike.
                if (TextUtils.isEmpty(mCompanyId)) {
                    return null;
                }

                String cookie = CacheManager.getCookie(context);
                if (!TextUtils.isEmpty(cookie)) {
                    // Signed-in: the slug is sent as null and only the cookie scopes the request.
                    return getService().listCompanyReviews(cookie, mCompanyId, null);
                }

                // A guest without a city slug gets null and no call.
                if (TextUtils.isEmpty(slug)) {
                    return null;
                }

                return getService().listCompanyReviews(null, mCompanyId, slug);

            }

            @Override
            public String createCacheKey() {
                // The key joins the id and slug. For example, id "42" with slug "abc" gives
                // "company_reviews_42_abc", and a null id gives "company_reviews__abc". The cookie
                // is not included, so a signed-in and a guest fetch for the same company and city
                // share one key.
                return "company_reviews_" + mCompanyId + "_" + slug;
            }
        };
    }

    public static KFRetrofitRequest<ClientToken, IKFAPI> getObtainClientTokenRequest(final Context context) {
        return new KFRetrofitRequest<ClientToken, IKFAPI>(ClientToken.class, IKFAPI.class, true) {
            @Override
            public ClientToken loadDataFromNetwork() throws Exception {
                // The cookie is sent whatever it holds. There is no empty check here, unlike the
                // reservation list requests.
                String cookie = CacheManager.getCookie(context);
                return getService().obtainClientToken(cookie);
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<ScheduleListing, IKFAPI> getListSchedulesV3Request(final Context context,
                                                                                        final String date,
                                                                                        final City city,
                                                                                        final String category_ids,
                                                                                        final String tag_ids,
                                                                                        final String town_ids,
                                                                                        final String nearMeDistance,
                                                                                        final String timeRanges,
                                                                                        final int pageNumber,
                                                                                        final int perPageLimit,
                                                                                        final double latitude,
                                                                                        final double longitude,
                                                                                        final String sortBy,
                                                                                        final String activityTypes) {
        // Most filter arguments (category, tag, town, distance, time ranges, activity types) are
        // passed through unchanged. This method only validates the date, picks the sort key and
        // checks the coordinates.
        return new KFRetrofitRequest<ScheduleListing, IKFAPI>(ScheduleListing.class, IKFAPI.class, true) {
            final String slug = (city == null || city.getSlug() == null) ? "" : city.getSlug();

            @Override
            public ScheduleListing loadDataFromNetwork() throws Exception {
                // The date is checked with date4j before anything else. An unparseable value
                // throws IllegalArgumentException instead of returning null, so the caller sees it
                // as a request failure.
                if (!DateTime.isParseable(date)) {
                    throw new IllegalArgumentException("Date is not parsable: " + date);
                }

                // Only "distance" and "price" are kept, and every other value, including
                // "trending" and null, becomes "time". The fallback differs from the discovery
                // request, which falls back to "distance".
                String sort = "distance".equals(sortBy) ? "distance"
                        : "price".equals(sortBy) ? "price" : "time";
                // As in discovery, latitude and longitude are sent together as strings or both as
                // null.
                boolean validLatLng = LocationUtil.isValidLatlng(latitude, longitude);
                String cookie = CacheManager.getCookie(context);

                if (!TextUtils.isEmpty(cookie)) {
                    // The signed-in branch still sends the slug, which may be "".
                    return getService().listSchedulesV3(cookie, true, date, slug, category_ids, tag_ids, town_ids, nearMeDistance, timeRanges, pageNumber, perPageLimit, validLatLng ? String.valueOf(latitude) : null, validLatLng ? String.valueOf(longitude) : null, sort, activityTypes);
                }

                // A guest with no city gets null, but only after the date check has passed.
                if (TextUtils.isEmpty(slug)) {
                    return null;
                }

                return getService().listSchedulesV3(null, true, date, slug, category_ids, tag_ids, town_ids, nearMeDistance, timeRanges, pageNumber, perPageLimit, validLatLng ? String.valueOf(latitude) : null, validLatLng ? String.valueOf(longitude) : null, sort, activityTypes);
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<FilterSettings, IKFAPI> getListFilterSettingsRequest(final Context context, final City city) {
        return new KFRetrofitRequest<FilterSettings, IKFAPI>(FilterSettings.class, IKFAPI.class, true) {
            // The slug is sent even when it is "", and the cookie is sent without an empty check,
            // so this request always reaches the server.
            final String slug = (city == null || city.getSlug() == null) ? "" : city.getSlug();

            @Override
            public FilterSettings loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                return getService().listFilterSettings(cookie, slug);
            }

            @Override
            public String createCacheKey() {
                // The key varies only by city. For example, slug "abc" gives
                // "list_filter_settings_abc", and no city gives "list_filter_settings_".
                return "list_filter_settings_" + slug;
            }
        };
    }

    public static KFRetrofitRequest<ScheduleListing, IKFAPI> getListSchedulesByOutletRequest(final Context context,
                                                                                              final String outlet_id,
                                                                                              final String date,
                                                                                              final City city,
                                                                                              final double latitude,
                                                                                              final double longitude) {
        return new KFRetrofitRequest<ScheduleListing, IKFAPI>(ScheduleListing.class, IKFAPI.class, true) {
            final String slug = (city == null || city.getSlug() == null) ? "" : city.getSlug();

            @Override
            public ScheduleListing loadDataFromNetwork() throws Exception {
                // Same date rule as the V3 listing: an unparseable date throws before the cookie
                // is read.
                if (!DateTime.isParseable(date)) {
                    throw new IllegalArgumentException("Date is not parsable: " + date);
                }

                String cookie = CacheManager.getCookie(context);
                boolean validLatLng = LocationUtil.isValidLatlng(latitude, longitude);
                // outlet_id is not checked. A signed-in user sends a null slug and a guest sends
                // the city slug.
                if (!TextUtils.isEmpty(cookie)) {
                    return getService().listSchedulesByOutlet(cookie, true, outlet_id, date, null, validLatLng ? String.valueOf(latitude) : null, validLatLng ? String.valueOf(longitude) : null);
                }

                // A guest without a city gets null and no call.
                if (TextUtils.isEmpty(slug)) {
                    return null;
                }

                return getService().listSchedulesByOutlet(null, true, outlet_id, date, slug, validLatLng ? String.valueOf(latitude) : null, validLatLng ? String.valueOf(longitude) : null);
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<ScheduleInfo, IKFAPI> getScheduleDetailV3Request(final Context context,
                                                                                       final String schedule_v3_id,
                                                                                       final City city,
                                                                                       final double latitude,
                                                                                       final double longitude) {
        return new KFRetrofitRequest<ScheduleInfo, IKFAPI>(ScheduleInfo.class, IKFAPI.class, true) {
            final String slug = (city == null || city.getSlug() == null) ? "" : city.getSlug();

            @Override
            public ScheduleInfo loadDataFromNetwork() throws Exception {
                // An empty or null schedule id returns null before any other work.
                if (TextUtils.isEmpty(schedule_v3_id)) {
                    return null;
                }

                // Coordinates go only as a valid pair, for example so the server can work out
                // distance; an invalid pair sends two nulls.
                boolean validLatLng = LocationUtil.isValidLatlng(latitude, longitude);
                String cookie = CacheManager.getCookie(context);
                if (!TextUtils.isEmpty(cookie)) {
                    // Signed-in: the slug is sent as null.
                    return getService().scheduleDetailV3(cookie, schedule_v3_id, null, validLatLng ? String.valueOf(latitude) : null, validLatLng ? String.valueOf(longitude) : null);
                }

                if (TextUtils.isEmpty(slug)) {
                    return null;
                }

                return getService().scheduleDetailV3(null, schedule_v3_id, slug, validLatLng ? String.valueOf(latitude) : null, validLatLng ? String.valueOf(longitude) : null);
            }

            @Override
            public String createCacheKey() {
                // The key uses only the schedule id, so the same schedule fetched with different
                // coordinates or cities maps to one key. For example, id "17" gives
                // "schedule_v3_17".
                return "schedule_v3_" + schedule_v3_id;
            }
        };
    }

    public static KFRetrofitRequest<LoginResponse, IKFAPI> getLoginRequest(final Context context,
                                                                            final String email, final String password) {
        // The credentials are wrapped in a LoginRequest.Session and sent as the request body. The
        // raw Response is returned so that its headers can be read.
        return new KFRetrofitRequest<LoginResponse, IKFAPI>(LoginResponse.class, IKFAPI.class, false) {
            // The Context is held weakly, so the pending request does not keep it alive. If it has
            // been cleared by the time the response arrives, both header parsers return false and
            // the login result is null.
            private WeakReference<Context> mContextHolder = new WeakReference<>(context);

            @Override
            public LoginResponse loadDataFromNetwork() throws Exception {
                // The body of the response is not parsed. Success is decided entirely from the
                // status and headers.
                Response response = getService().login(new LoginRequest(new LoginRequest.Session(email, password)));
                if (response != null) {
                    int status = response.getStatus();
                    boolean hasValidCookie = false;

                    // Only 2xx statuses store anything. For example, a 401 leaves hasValidCookie
                    // false and the method returns null.
                    if (status >= 200 && status < 300) {
                        // The cookie is stored before the recovery token. The token parser's
                        // result does not affect success.
                        hasValidCookie = parseAndStoreCookieFromHeader(mContextHolder.get(), response.getHeaders());
                        parseAndStoreRecoveryTokenFromHeader(mContextHolder.get(), response.getHeaders());
                    }

                    // An empty LoginResponse marks success only when a Set-Cookie header was found
                    // and stored. A 200 without that header counts as a failed login.
                    return hasValidCookie ? new LoginResponse() : null;
                }
                return null;
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<ReservationListing, IKFAPI> getCurrentReservationListRequest(final Context context) {
        return new KFRetrofitRequest<ReservationListing, IKFAPI>(ReservationListing.class, IKFAPI.class, true) {
            @Override
            public ReservationListing loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // Reservation lists need a session. Without a cookie the method returns null and
                // no call is made.
                if (TextUtils.isEmpty(cookie)) {
                    return null;
                }
                return getService().getCurrentReservationList(cookie);
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<ReservationListing, IKFAPI> getPastReservationListRequest(final Context context) {
        return new KFRetrofitRequest<ReservationListing, IKFAPI>(ReservationListing.class, IKFAPI.class, true) {
            @Override
            public ReservationListing loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // Same session rule as the current list: no cookie means null.
                if (TextUtils.isEmpty(cookie)) {
                    return null;
                }
                return getService().getPastReservationList(cookie);
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<ConfirmReservationResponse, IKFAPI> getConfirmReservationRequest(final Context context,
                                                                                                       final int class_session_id,
                                                                                                       final String booking_confirmation_method,
                                                                                                       final int promotion_credits) {
        return new KFRetrofitRequest<ConfirmReservationResponse, IKFAPI>(ConfirmReservationResponse.class, IKFAPI.class, false) {
            @Override
            public ConfirmReservationResponse loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // The class session id, confirmation method and promotion credits are wrapped in a
                // Reservation built by newInstance and sent with the cookie.
                ConfirmReservationResponse response = getService().confirmReservation(cookie, new ConfirmReservationRequest(ConfirmReservationRequest.Reservation.newInstance(class_session_id, booking_confirmation_method, promotion_credits, true)));
                // The broadcast is sent only after confirmReservation returns. If the call throws,
                // no listener is told, and the response contents do not affect whether the
                // broadcast goes out.
                Intent intent = new Intent(AppConstants.INTENT_ACTION_RESERVATION_UPDATED);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                return response;
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<ReservationInfo, IKFAPI> getCancelReservationRequest(final Context context,
                                                                                          final ReservationInfo reservationInfo) {
        return new KFRetrofitRequest<ReservationInfo, IKFAPI>(ReservationInfo.class, IKFAPI.class, false) {
            @Override
            public ReservationInfo loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // A reservation without a class session returns null before any call.
                // reservationInfo itself is dereferenced, so it must not be null.
                if (reservationInfo.getClass_session() == null) {
                    return null;
                }
                // Only the reservation id is sent in the path, as a string, with an empty Object
                // as the body argument.
                ReservationInfo newReservationInfo = getService().cancelReservationV3(cookie, String.valueOf(reservationInfo.getId()), new Object());
                // Listeners are told after the server accepts the cancel, so they reload from the
                // server rather than from the request's input.
                Intent intent = new Intent(AppConstants.INTENT_ACTION_RESERVATION_UPDATED);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                // The analytics event uses the reservation the server returned, not the one passed
                // in, together with the user held by NewCacheManager.
                ReservationAnalyticsBuilder.sendReservationCancelledEvent(newReservationInfo, NewCacheManager.getUser());
                return newReservationInfo;
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<CancellationInfo, IKFAPI> getCancellationInfoRequest(final Context context,
                                                                                          final ReservationInfo reservationInfo) {
        return new KFRetrofitRequest<CancellationInfo, IKFAPI>(CancellationInfo.class, IKFAPI.class, false) {
            @Override
            public CancellationInfo loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // Same guard as the cancel request. This request only reads, so it sends neither a
                // broadcast nor an analytics event.
                if (reservationInfo.getClass_session() == null) {
                    return null;
                }
                return getService().getCancellationInfo(cookie, String.valueOf(reservationInfo.getId()));
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<Rating, IKFAPI> getSubmitReviewRequest(final Context context,
                                                                            final String comment,
                                                                            final float rating,
                                                                            final ReservationInfo reservationInfo) {
        return new KFRetrofitRequest<Rating, IKFAPI>(Rating.class, IKFAPI.class, false) {
            @Override
            public Rating loadDataFromNetwork() throws Exception {
                // A null reservation or an id of 0 counts as no reservation, so no review is sent.
                if (reservationInfo == null || reservationInfo.getId() == 0) {
                    return null;
                }
                final String cookie = CacheManager.getCookie(context);
                // A null or empty comment is replaced with "N/A", so the request always carries a
                // non-empty comment.
                final String mComment = TextUtils.isEmpty(comment) ? "N/A" : comment;
                // The rating float is passed unchanged. This method does not check its range.
                return getService().submitReviewV3(cookie, new SubmitReviewRequest(new SubmitReviewRequest.NewReview(mComment, rating, reservationInfo.getId())));
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<User, IKFAPI> getUserSignupRequest(final Context context, final String name,
                                                                        final String email, final String password,
                                                                        final City city, final String invitedPromoCode) {
        return new KFRetrofitRequest<User, IKFAPI>(User.class, IKFAPI.class, false) {
            // A missing city becomes "", and the signup is still sent with that empty slug.
            final String slug = (city == null || city.getSlug() == null) ? "" : city.getSlug();
            // Held weakly for the same reason as in login: a cleared Context makes the cookie
            // parse fail, which sends the request down the failure path.
            private WeakReference<Context> mContextHolder = new WeakReference<>(context);

            // A null invited code is sent as "".
            final String promoCode = invitedPromoCode == null ? "" : invitedPromoCode;

            @Override
            public User loadDataFromNetwork() throws Exception {
                // The raw Response is requested so that both headers and body can be read from the
                // one reply.
                Response originalResponse = getService().userSignup(new UserSignupRequest(new UserSignupRequest.NewUserInfo(name,
                        email, password, slug, promoCode)));
                if (originalResponse != null) {
                    int status = originalResponse.getStatus();
                    boolean hasValidCookie = false;

                    // Only a 2xx status stores the cookie and recovery token. Any other status
                    // goes straight to the failure branch.
                    if (status >= 200 && status < 300) {
                        hasValidCookie = parseAndStoreCookieFromHeader(mContextHolder.get(), originalResponse.getHeaders());
                        parseAndStoreRecoveryTokenFromHeader(mContextHolder.get(), originalResponse.getHeaders());
                    }


                    try {
                        if (hasValidCookie) {
                            // On success the body is converted to a User. The signup analytics
                            // event with method "email" fires only if that conversion yields a
                            // User.
                            Object object = getResponseBodyAs(originalResponse, User.class);
                            User user = object instanceof User ? (User) object : null;
                            if (user != null) {
                                AccountAnalyticsBuilder.sendSignUpSuccessfulEvent("email", user);
                            }
                            return user;
                        } else {
                            // On failure the body is still converted. A User carrying error
                            // messages is returned so the caller can show them, and any other body
                            // gives null.
                            Object object = getResponseBodyAs(originalResponse, User.class);
                            if (object instanceof User) {
                                User user = (User) object;
                                if (user.getErrorMessages() != null) {
                                    return user;
                                }
                            }

                            return null;
                        }
                    } catch (ConversionException cone) {
                        return null;
                    }
                }

                return null;
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<retrofit.client.Response, IKFAPI> getUpdateUserSocialProfileRequest(final Context context,
                                                                                                          final String provider, final String firstName,
                                                                                                          final String lastName, final String profilePicture,
                                                                                                          final String gender, final String ageMin,
                                                                                                          final String ageMax, final List<?> friends) {
        return new KFRetrofitRequest<Response, IKFAPI>(Response.class, IKFAPI.class, false) {
            @Override
            public Response loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // The friends list is serialised to a JSON string with the shared Gson instance,
                // and a null or empty list is sent as null. For example, a two-item list is sent
                // as the text of a two-element JSON array.
                String friends_list = friends == null || friends.isEmpty() ? null : GsonUtils.getGson().toJson(friends);
                return getService().updateUserSocialProfile(cookie, new UpdateUserSocialProfileRequest(
                        new UpdateUserSocialProfileRequest.UserSocialProfile(provider, firstName, lastName, profilePicture, gender,
                                ageMin, ageMax, friends_list)));
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<ApplyPromoCodeResponse, IKFAPI> getApplyPromoCodeRequest(final Context context,
                                                                                              final String promoCode,
                                                                                              final boolean subscriptionOnly) {
        return new KFRetrofitRequest<ApplyPromoCodeResponse, IKFAPI>(ApplyPromoCodeResponse.class, IKFAPI.class, false) {
            @Override
            public ApplyPromoCodeResponse loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // The promo code is sent unchanged. subscriptionOnly travels with it in the
                // request body.
                return getService().applyPromoCode(cookie, new ApplyPromoCodeRequest(promoCode, subscriptionOnly));
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<Response, IKFAPI> selectCityRequest(final Context context, final City city) {
        return new KFRetrofitRequest<Response, IKFAPI>(Response.class, IKFAPI.class, false) {
            // With no city the slug is "", and this request still sends it to the server.
            final String slug = (city == null || city.getSlug() == null) ? "" : city.getSlug();

            @Override
            public Response loadDataFromNetwork() throws Exception {

                String cookie = CacheManager.getCookie(context);
                return getService().selectCity(cookie, new SelectCityRequest(slug));
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<Response, IKFAPI> updateNoShowRequest(final Context context,
                                                                           final String absence_penalty_id) {
        return new KFRetrofitRequest<Response, IKFAPI>(Response.class, IKFAPI.class, false) {
            @Override
            public Response loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // The penalty id is wrapped in UpdateNoShowRequest with no check for null or
                // empty.
                return getService().updateNoShow(cookie, new UpdateNoShowRequest(absence_penalty_id));
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<User, IKFAPI> updateUserProfileRequest(final Context context, final String first_name,
                                                                            final String last_name, final String phone_country_code,
                                                                            final String phone_national_number, final String birth_date,
                                                                            final String gender, final String apps_flyer_id) {
        return new KFRetrofitRequest<User, IKFAPI>(User.class, IKFAPI.class, false) {
            @Override
            public User loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // All profile fields are passed in this order and are not checked here, so null
                // values reach the request body unchanged.
                return getService().updateUserProfile(cookie, new UpdateUserProfileRequest(new UpdateUserProfileRequest.Profile(
                        first_name, last_name, phone_country_code, phone_national_number, birth_date, gender,
                        apps_flyer_id)));
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<Favourite[], IKFAPI> getFavoritesRequest(final Context context) {
        return new KFRetrofitRequest<Favourite[], IKFAPI>(Favourite[].class, IKFAPI.class, false) {
            @Override
            public Favourite[] loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // The cookie is sent without an empty check, so a signed-out user still makes the
                // call.
                return getService().listFavorite(cookie);
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<Favourite, IKFAPI> addFavoriteRequest(final Context context, final Company company) {
        return new KFRetrofitRequest<Favourite, IKFAPI>(Favourite.class, IKFAPI.class, false) {
            @Override
            public Favourite loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // Only the company id is sent, and company must not be null because it is
                // dereferenced here.
                Favourite favourite = getService().addFavorite(cookie, AddFavoriteRequest.newInstance(company.getId()));
                // The broadcast is sent after addFavorite returns, so a thrown error skips both
                // the broadcast and the analytics event.
                Intent intent = new Intent(AppConstants.INTENT_ACTION_FAVORITE_UPDATED);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                // The analytics event receives the whole Company as passed in, not the returned
                // Favourite.
                FavouriteAnalyticsBuilder.sendFavoriteAddedEvent(company, NewCacheManager.getUser());
                return favourite;
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<Response, IKFAPI> deleteFavoriteRequest(final Context context, final Company company) {
        return new KFRetrofitRequest<Response, IKFAPI>(Response.class, IKFAPI.class, false) {
            @Override
            public Response loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // The favourite's own id is sent, not the company id. The value comes from the
                // Company object and is converted to a string.
                Response response = getService().deleteFavorite(cookie, String.valueOf(company.getFavorite_id()));
                Intent intent = new Intent(AppConstants.INTENT_ACTION_FAVORITE_UPDATED);
                // Listeners are told only after the delete call returns without throwing.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                FavouriteAnalyticsBuilder.sendFavoriteDeletedEvent(company, NewCacheManager.getUser());
                return response;
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<PaymentMethod[], IKFAPI> addPaymentMethodRequest(final Context context,
                                                                                      final String nonce,
                                                                                      final String gateway,
                                                                                      final String paymentMethod) {
        return new KFRetrofitRequest<PaymentMethod[], IKFAPI>(PaymentMethod[].class, IKFAPI.class, false) {
            @Override
            public PaymentMethod[] loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);

                // Starts as null so that the success check below can tell whether the server
                // returned a list.
                PaymentMethod[] paymentMethods = null;
                try {
                    // Only the nonce and gateway are sent. The paymentMethod argument never
                    // reaches the server.
                    paymentMethods = getService().addPaymentMethod(cookie, AddPaymentMethodRequest.newInstance(nonce, gateway));
                } catch (Exception e) {
                    // A failure event is sent for any exception, and the same exception is then
                    // rethrown, so the caller still sees the error.
                    PaymentAnalyticsBuilder.sendAddPaymentRequestFailedEvent(NewCacheManager.getUser());
                    throw e;
                }

                // The success event fires only when the server returned a non-null list.
                // paymentMethod is used only here and in the debug log line.
                if (paymentMethods != null) {
                    Logger.debug("Payment event", paymentMethod);
                    PaymentAnalyticsBuilder.sendPaymentMethodSuccessfullyAddedEvent(NewCacheManager.getUser(),
                            paymentMethod);
                }

                return paymentMethods;
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<PaymentMethod[], IKFAPI> getPaymentMethodsRequest(final Context context) {
        return new KFRetrofitRequest<PaymentMethod[], IKFAPI>(PaymentMethod[].class, IKFAPI.class, false) {
            @Override
            public PaymentMethod[] loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // Unlike the reservation lists, this request does not check the cookie before
                // calling.
                return getService().getPaymentMethods(cookie);
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<Receipt[], IKFAPI> getReceiptRequest(final Context context) {
        return new KFRetrofitRequest<Receipt[], IKFAPI>(Receipt[].class, IKFAPI.class, true) {
            @Override
            public Receipt[] loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // Receipts are requested with the cookie whatever its value. There is no guest
                // branch or city slug.
                return getService().getReceipts(cookie);
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<CreateSubscriptionResponse, IKFAPI> getCreateSubscriptionRequest(final Context context,
                                                                                                      final SubscriptionPlan subscriptionPlan,
                                                                                                      final PaymentMethod paymentMethod,
                                                                                                      final String promoCode) {
        return new KFRetrofitRequest<CreateSubscriptionResponse, IKFAPI>(CreateSubscriptionResponse.class, IKFAPI.class, false) {
            @Override
            public CreateSubscriptionResponse loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // subscriptionPlan and paymentMethod are dereferenced here, so both must be
                // non-null. promoCode is passed through and may be null.
                return getService().createSubscription(cookie, CreateSubscriptionRequest.newInstance(subscriptionPlan.getId(),
                        paymentMethod.getIdentifier(), promoCode));
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<KFitCreditsResponse, IKFAPI> getKFitCreditsRequest(final Context context) {
        return new KFRetrofitRequest<KFitCreditsResponse, IKFAPI>(KFitCreditsResponse.class, IKFAPI.class, true) {
            @Override
            public KFitCreditsResponse loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // Credits are fetched with only the cookie, with no empty check.
                return getService().getKFitCredits(cookie);
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<Banner, IKFAPI> getBannerRequest(final Context context) {
        return new KFRetrofitRequest<Banner, IKFAPI>(Banner.class, IKFAPI.class, false) {
            @Override
            public Banner loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // The banner is fetched with only the cookie. No city or user fields are sent.
                return getService().getBanner(cookie);
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    public static KFRetrofitRequest<Response, IKFAPI> updateBannerRequest(final Context context, final int mobile_banner_id) {
        return new KFRetrofitRequest<Response, IKFAPI>(Response.class, IKFAPI.class, false) {
            @Override
            public Response loadDataFromNetwork() throws Exception {
                String cookie = CacheManager.getCookie(context);
                // The banner id is wrapped by UpdateBannerRequest.newInstance and sent with the
                // cookie.
                return getService().updateBanner(cookie, UpdateBannerRequest.newInstance(mobile_banner_id));
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

    /**
     * Returns null when error is null or no HTTP status can be read, so a null result means either
     * no error or no server reply. When a status exists it always returns a StandardErrorResponse,
     * parsed from the body when possible.
     */
    public static StandardErrorResponse processRetrofitError(final RetrofitError error) {
        if (error == null) {
            return null;
        }

        StandardErrorResponse errorResponse = null;
        // -1 marks that no status was read, and the check below relies on this value.
        int statusCode = -1;

        try {
            // The status is read before the body, so a body that fails to convert still leaves the
            // status set. If there is no response to read, the exception is logged and the status
            // stays -1.
            statusCode = error.getResponse().getStatus();
            errorResponse = (StandardErrorResponse) error.getBodyAs(StandardErrorResponse.class);
        } catch (Exception ignore) {
            Logger.locallyLogException(ignore);
        }

        // With no status, for example when the call never got a reply, there is nothing to report.
        if (statusCode == -1) {
            return null;
        }

        // A status without a readable body still yields a response. For example, a 500 with a
        // non-JSON body becomes new StandardErrorResponse(500).
        if (errorResponse == null) {
            return new StandardErrorResponse(statusCode);
        }

        // The parsed body's statusCode is overwritten with the HTTP status, so a 422 reply always
        // reports 422 whatever the body says.
        errorResponse.statusCode = statusCode;

        return errorResponse;
    }

    /**
     * Converts a raw Response body with the shared Gson converter. It returns null for a null
     * response or a null body, and lets ConversionException reach the caller, as the signup
     * request expects.
     */
    private static Object getResponseBodyAs(Response response, Type type) throws ConversionException {
        if (response == null) {
            return null;
        }
        TypedInput body = response.getBody();
        if (body == null) {
            return null;
        }
        return GsonUtils.getGsonConverter().fromBody(body, type);
    }

    /**
     * Stores the first Set-Cookie header through CacheManager and returns whether one was found.
     * The return value is what login and signup treat as success.
     */
    private static boolean parseAndStoreCookieFromHeader(Context context, List<Header> headers) {
        if (context == null || headers == null) {
            return false;
        }

        for (Header header : headers) {
            // Header names are compared case-insensitively. Only the first matching header is
            // stored, and it is stored as the whole value with no splitting.
            if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                CacheManager.setCookie(header.getValue(), context);
                return true;
            }
        }

        return false;
    }

    /**
     * Looks for the recovery-token header and stores its value. It returns true as soon as the
     * header is found, even if the value was empty and nothing was stored.
     */
    private static boolean parseAndStoreRecoveryTokenFromHeader(Context context, List<Header> headers) {
        if (context == null || headers == null) {
            return false;
        }

        for (Header header : headers) {
            if (KFIT_RECOVERY_TOKEN_HEADER.equalsIgnoreCase(header.getName())) {
                String recoveryToken = header.getValue();
                // An empty token is not stored, so any token already saved in CacheManager is
                // kept.
                if (!TextUtils.isEmpty(recoveryToken)) {
                    CacheManager.setUserRecoveryToken(new UserRecoveryToken(recoveryToken), context);
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Fetches the time-limited promotion with the cookie as read. No city or other input is sent.
     */
    public static KFRetrofitRequest<TimePromotion, IKFAPI> getTimePromotionRequest(final Context context) {
        return new KFRetrofitRequest<TimePromotion, IKFAPI>(TimePromotion.class, IKFAPI.class, false) {
            @Override
            public TimePromotion loadDataFromNetwork() throws Exception {

                String cookie = CacheManager.getCookie(context);
                return getService().timePromotion(cookie);
            }

            @Override
            public String createCacheKey() {
                return null;
            }
        };
    }

}

package com.pritalor.kfitapp.network.api;

import com.pritalor.kfitapp.model.OutletLite;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

/**
 * REST API : search for outlet by name
 */
public interface SearchOutletAPI {

    /**
     * GET /api/v2/searches
     */
    @GET("/api/v2/searches")
    Observable<List<OutletLite>> searchOutlet(@Header("Cookie") String userCookie,
                                              @Query("query") String query,
                                              @Query("filter") String queryKeyword,
                                              @Query("lat") String latitude,
                                              @Query("lng") String longitude,
                                              @Query("city") String city,
                                              @Query("page") int page,
                                              @Query("per_page") int num_entries);
}

/*
 * Declares one Retrofit GET that fetches chat department data for a city, with the slug in the URL
 * path and no cookie.
 */
package com.pritalor.kfitapp.network.api;

import com.pritalor.kfitapp.network.pojo.response.ChatDepartmentResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface ChatDepartmentAPI {
    /**
     * Retrofit throws if the path value is null.
     */
    @GET("/api/fave/v1/cities/{city-slug}/chat_department")
    Observable<ChatDepartmentResponse> getChatDepartment(@Path("city-slug") String citySlug);
}

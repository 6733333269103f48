/*
 * Declares the Retrofit calls for authentication: password login, session recovery, OAuth sign-in
 * and sign-up, and fetching the current user. The four POST calls send no cookie and emit the raw
 * Response<Object>, so callers can read the status code and headers as well as the body.
 * currentUser instead requires the Cookie header and emits a parsed User.
 */
package com.pritalor.kfitapp.network.api;

import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.pojo.request.LoginRequest;
import com.pritalor.kfitapp.network.pojo.request.OAuthSignInRequest;
import com.pritalor.kfitapp.network.pojo.request.OAuthSignUpRequest;
import com.pritalor.kfitapp.network.pojo.request.SessionRecoveryRequest;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * REST API : authenticate user
 */
public interface UserAPI {


    /**
     * POST /api/sessions
     */
    @POST("/api/sessions")
    Observable<Response<Object>> login(@Body LoginRequest contentJSON);

    /**
     * Like login, this sends only its request body, with no Cookie header.
     */
    @POST("/api/sessions/recover")
    Observable<Response<Object>> recoverSession(@Body SessionRecoveryRequest contentJSON);


    @POST("/api/v2/users/oauth_signin")
    Observable<Response<Object>> oAuthLogin(@Body OAuthSignInRequest contentJSON);

    /**
     * Sign-up uses the same raw Response<Object> form as the OAuth sign-in call above.
     */
    @POST("/api/v2/users/oauth_signup")
    Observable<Response<Object>> oAuthSignUp(@Body OAuthSignUpRequest contentJSON);

    /**
     * GET  /api/users/current
     * <p/>
     * returns current user's data
     */
    @GET("/api/users/current")
    Observable<User> currentUser(@Header("Cookie") String userCookie);
}

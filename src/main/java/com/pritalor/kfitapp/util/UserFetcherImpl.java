/*
 * Loads the signed-in user from the server as an RxJava Observable, either with a stored cookie,
 * by recovering the session with a stored recovery token, or through an OAuth sign-in or sign-up
 * request. The recovery and both OAuth paths share one pipeline. A response with a status of 400
 * or above becomes an error. Otherwise any recovery-token header is saved, the Set-Cookie header
 * is read and saved, and that cookie is used to load the current user. Each path ends in the
 * cookie fetch, so each user it emits goes through the injected cache action, and stored values go
 * through CacheManager with the caller's Context.
 */
package com.pritalor.kfitapp.util;

import android.content.Context;
import android.text.TextUtils;

import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.model.UserRecoveryToken;
import com.pritalor.kfitapp.network.api.UserAPI;
import com.pritalor.kfitapp.network.pojo.request.OAuthSignInRequest;
import com.pritalor.kfitapp.network.pojo.request.OAuthSignUpRequest;
import com.pritalor.kfitapp.network.pojo.request.SessionRecoveryRequest;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class UserFetcherImpl implements UserFetcher {

    /**
     * API whose currentUser, recoverSession, oAuthLogin and oAuthSignUp observables the methods
     * chain together; every path ends in a currentUser call.
     */
    private final UserAPI mUserAPI;
    /**
     * Runs on each user emitted by fetchUser(String), before subscribers see it, so a user reached
     * by any path is passed to this cache writer.
     */
    private final Action1<User> mActionSaveCache;

    /**
     * Constructor.
     * @param userAPI the user api that this property will interact with
     * @param actionSaveCache shall save the user object to a cache
     */
    public UserFetcherImpl(UserAPI userAPI,
            Action1<User> actionSaveCache) {
        mUserAPI = userAPI;
        mActionSaveCache = actionSaveCache;
    }

    @Override
    public Observable<User> fetchUser(Context context) {
        UserRecoveryToken token = CacheManager.getUserRecoveryToken(context);
        // With no stored recovery token there is nothing to fall back to, so only the cookie
        // request is returned and its errors reach the subscriber unchanged.
        if (token == null) {
            return fetchUser(CacheManager.getCookie(context));
        }
        // try the saved cookie first and fall back to the recovery token on error
        return fetchUser(CacheManager.getCookie(context)).
                onErrorResumeNext(fetchUser(context, token));
    }

    @Override
    public Observable<User> fetchUser(String cookie) {
        return mUserAPI.currentUser(cookie).doOnNext(mActionSaveCache);
    }

    @Override
    public Observable<User> fetchUser(Context context, UserRecoveryToken recoveryToken) {
        // A missing token is reported through the observable as an IllegalArgumentException
        // instead of being thrown, so the subscriber receives it as an ordinary onError.
        if (recoveryToken == null) {
            return Observable.error(new IllegalArgumentException());
        }
        Observable<Response<Object>> responseObservable = mUserAPI
                .recoverSession(new SessionRecoveryRequest(
                        new SessionRecoveryRequest.Session(recoveryToken.getRecoveryToken())));
        // Order matters: GenericErrorMapper turns a status of 400 or above into an error first, so
        // a failed response saves neither a token nor a cookie. A successful one stores the
        // recovery token, then the cookie, then loads the user with that cookie.
        return responseObservable.flatMap(new GenericErrorMapper()).doOnNext(
                new ActionSaveRecoveryToken(context)).map(new Func1<Response<Object>, String>() {
            @Override
            public String call(Response<Object> response) {
                // okhttp's Headers.get returns only the last Set-Cookie value when the server
                // sends several, and null when there is none.
                return response.headers().get("Set-Cookie");
            }
        }).doOnNext(new ActionSaveCookie(context)).flatMap(new Func1<String, Observable<User>>() {
            @Override
            public Observable<User> call(String cookie) {
                return fetchUser(cookie);
            }
        });
    }

    @Override
    public Observable<User> fetchSocialLoginUser(Context context, OAuthSignInRequest request) {
        // Same pipeline as session recovery, started from an OAuth sign-in request.
        return mUserAPI.oAuthLogin(request)
                .flatMap(new GenericErrorMapper())
                .doOnNext(new ActionSaveRecoveryToken(context))
                .map(new Func1<Response<Object>, String>() {
                    @Override
                    public String call(Response<Object> response) {
                        return response.headers().get("Set-Cookie");
                    }
                })
                .doOnNext(new ActionSaveCookie(context))
                .flatMap(new Func1<String, Observable<User>>() {
                    @Override
                    public Observable<User> call(String cookie) {
                        return fetchUser(cookie);
                    }
                });
    }

    @Override
    public Observable<User> fetchSocialLoginUser(Context context, OAuthSignUpRequest request) {
        // Same pipeline again, started from an OAuth sign-up request.
        return mUserAPI.oAuthSignUp(request)
                .flatMap(new GenericErrorMapper())
                .doOnNext(new ActionSaveRecoveryToken(context))
                .map(new Func1<Response<Object>, String>() {
                    @Override
                    public String call(Response<Object> response) {
                        return response.headers().get("Set-Cookie");
                    }
                })
                .doOnNext(new ActionSaveCookie(context))
                .flatMap(new Func1<String, Observable<User>>() {
                    @Override
                    public Observable<User> call(String cookie) {
                        return fetchUser(cookie);
                    }
                });
    }

    /**
     * This action will set the recovery token to storage.
     * It does nothing when extract the token fail or response is null.
     *
     */
    public static final class ActionSaveRecoveryToken implements Action1<Response<?>> {

        /**
         * Held for the CacheManager write, which happens whenever the chain emits a response,
         * possibly well after construction.
         */
        private Context mContext;

        public ActionSaveRecoveryToken(Context context) {
            mContext = context;
        }

        @Override
        public void call(Response<?> response) {
            // A null response is ignored instead of failing the stream.
            if (response == null)
                return;
            String userToken = response.headers().get("X-KFIT-RECOVERY-TOKEN");
            // A missing or empty header leaves any previously stored recovery token in place.
            if (!TextUtils.isEmpty(userToken))
                CacheManager.setUserRecoveryToken(new UserRecoveryToken(userToken), mContext);
        }
    }

    /**
     * This action will set the user cookie to storage.
     */
    public static final class ActionSaveCookie implements Action1<String> {

        private Context mContext;

        public ActionSaveCookie(Context context) {
            mContext = context;
        }

        @Override
        public void call(String cookie) {
            // Overwrites the stored cookie with whatever value the preceding Set-Cookie step
            // produced.
            CacheManager.setCookie(cookie, mContext);
        }
    }



    /**
     * Writes to NewCacheManager, not CacheManager; an instance fits the constructor's
     * actionSaveCache parameter.
     */
    public static final class ActionSaveCache implements Action1<User> {

        public ActionSaveCache() {}

        @Override
        public void call(User user) {
            NewCacheManager.setUser(user);
        }
    }

    /**
     * Used with flatMap, so a bad status becomes an onError that skips every later step. For
     * example, 401 becomes an HttpException carrying the response, while 200 or 302 passes through
     * as a single emission.
     */
    public static final class GenericErrorMapper implements
            Func1<Response<Object>, Observable<Response<Object>>> {

        @Override
        public Observable<Response<Object>> call(Response<Object> response) {
            if (response.code() > 399) {
                return Observable.error(new HttpException(response));
            }
            return Observable.just(response);
        }
    }
}

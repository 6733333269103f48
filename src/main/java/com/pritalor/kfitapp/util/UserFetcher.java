package com.pritalor.kfitapp.util;

import android.content.Context;

import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.model.UserRecoveryToken;
import com.pritalor.kfitapp.network.pojo.request.OAuthSignInRequest;
import com.pritalor.kfitapp.network.pojo.request.OAuthSignUpRequest;

import rx.Observable;

/**
 * Fetches the current user, signing in first where needed.
 */
public interface UserFetcher {

    /**
     * With the stored cookie, falling back to the stored recovery token.
     */
    Observable<User> fetchUser(Context context);

    Observable<User> fetchUser(String cookie);

    /**
     * Recovers a session with the token, then fetches the user with the new cookie.
     */
    Observable<User> fetchUser(Context context, UserRecoveryToken recoveryToken);

    Observable<User> fetchSocialLoginUser(Context context, OAuthSignInRequest request);

    Observable<User> fetchSocialLoginUser(Context context, OAuthSignUpRequest request);
}

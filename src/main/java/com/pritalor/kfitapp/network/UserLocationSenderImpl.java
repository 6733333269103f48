/*
 * Turns a Location into a location-update call to the server, as an RxJava Func1 that returns an
 * Observable. Each call reads the cached user, registration id and cookie, builds an
 * UpdateUserLocationRequest with latitude and longitude as text, and returns the API Observable
 * set to subscribe on the io scheduler.
 */
package com.pritalor.kfitapp.network;

import android.content.Context;
import android.location.Location;

import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.api.UpdateUserLocationAPI;
import com.pritalor.kfitapp.network.pojo.request.UpdateUserLocationRequest;
import com.pritalor.kfitapp.network.pojo.response.UpdateUserLocationResponse;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserLocationSenderImpl implements Func1<Location, Observable<UpdateUserLocationResponse>> {
    private final UpdateUserLocationAPI mUpdateUserLocationAPI;
    private static final String TAG = UserLocationSenderImpl.class.getSimpleName();
    private final Context mContext;

    public UserLocationSenderImpl(Context context, UpdateUserLocationAPI updateUserLocationAPI) {
        mContext = context;
        mUpdateUserLocationAPI = updateUserLocationAPI;
    }

    @Override
    public Observable<UpdateUserLocationResponse> call(Location location) {
        // location must not be null: toString here and getLatitude below throw
        // NullPointerException on null.
        Logger.debug(TAG, "Send location " + location.toString());
        // With no cached user, the request is sent with user id 0.
        int userId = 0;
        User user = NewCacheManager.getUser();
        if (user != null) {
            userId = user.getId();
        }
        String registrationId = CacheManager.getRegistrationId(mContext);
        // Coordinates are sent as String.valueOf text; for example, latitude 3.139 becomes
        // "3.139".
        UpdateUserLocationRequest request = new UpdateUserLocationRequest(registrationId, userId, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        String cookie = CacheManager.getCookie(mContext);
        Observable<UpdateUserLocationResponse> response = mUpdateUserLocationAPI.updateUserLocation(cookie, request);
        // subscribeOn moves the network call onto the io scheduler, whatever thread subscribes.
        return response.subscribeOn(Schedulers.io());
    }
}

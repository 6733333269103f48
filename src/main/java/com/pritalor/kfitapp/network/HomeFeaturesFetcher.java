/*
 * Wraps HomeFeatureApi as a no-argument function so callers can defer the request; call returns
 * the API's Observable as is, with no mapping or error handling added.
 */
package com.pritalor.kfitapp.network;

import com.google.gson.Gson;
import com.pritalor.kfitapp.model.Features;

import rx.Observable;
import rx.functions.Func0;

public class HomeFeaturesFetcher implements Func0 {
    private final HomeFeatureApi mHomeFeatureApi;
    private final Gson mGson;

    public HomeFeaturesFetcher(HomeFeatureApi homeFeatureApi, Gson gson) {
        mHomeFeatureApi = homeFeatureApi;
        mGson = gson;
    }

    @Override
    public Observable<Features> call() {
        return mHomeFeatureApi.getHomeFeatures();
    }

}

/*
 * Module that builds a HomeFeatureApi from the Retrofit named kfit and wraps it, together with a
 * Gson, in a HomeFeaturesFetcher.
 */
package com.pritalor.kfitapp.module;

import com.google.gson.Gson;
import com.pritalor.kfitapp.network.HomeFeatureApi;
import com.pritalor.kfitapp.network.HomeFeaturesFetcher;

import dagger.Provides;

import javax.inject.Named;

import retrofit2.Retrofit;

@dagger.Module
public class HomeFeaturesModule {

    @Provides
    HomeFeatureApi provideHomeFeatureApi(@Named("kfit") Retrofit retrofit){
        // The method is unscoped, so each request yields a fresh Retrofit proxy.
        return retrofit.create(HomeFeatureApi.class);
    }

    @Provides
    HomeFeaturesFetcher provideHomeFeatureFetcher(HomeFeatureApi homeFeatureApi, Gson gson){
        return new HomeFeaturesFetcher(homeFeatureApi,gson);
    }


}

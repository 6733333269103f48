/*
 * Module that assembles a PromoCodePresenter from a cookie string read from CacheManager, two
 * Retrofit services created on the kfit instance, and a new PromoCodeAnalyticsImpl. None of its
 * methods are scoped, so every injection of the presenter re-reads the cookie and creates new
 * services and a new analytics object.
 */
package com.pritalor.kfitapp.module;

import android.content.Context;

import com.pritalor.kfitapp.analytics.PromoCodeAnalytics;
import com.pritalor.kfitapp.analytics.PromoCodeAnalyticsImpl;
import com.pritalor.kfitapp.network.api.ApplyPromoCodeAPI;
import com.pritalor.kfitapp.network.api.PromoCodeAPI;
import com.pritalor.kfitapp.presenter.PromoCodePresenter;
import com.pritalor.kfitapp.util.CacheManager;

import dagger.Provides;

import javax.inject.Named;

import retrofit2.Retrofit;

@dagger.Module
public class PromoCodeModule {


    /**
     * Binds a plain, unqualified String, so any String injected from a graph that uses this module
     * resolves to the cookie from CacheManager.
     */
    @Provides
    String cookie(Context context) {
        return CacheManager.getCookie(context);
    }


    @Provides
    PromoCodeAPI providePromoCodeAPI(@Named("kfit") Retrofit retrofit) {
        return retrofit.create(PromoCodeAPI.class);
    }

    @Provides
    ApplyPromoCodeAPI provideApplyPromoCodeAPI(@Named("kfit") Retrofit retrofit) {
        return retrofit.create(ApplyPromoCodeAPI.class);
    }

    @Provides
    PromoCodeAnalytics providePromoCodeAnalytics() {
        return new PromoCodeAnalyticsImpl();
    }

    @Provides
    PromoCodePresenter providePromoCodePresenter(String cookie,
                                                 PromoCodeAPI api,
                                                 ApplyPromoCodeAPI applyPromoCodeApi,
                                                 PromoCodeAnalytics analytics) {
        return new PromoCodePresenter(cookie, api, applyPromoCodeApi, analytics);
    }
}

/*
 * Dagger module that supplies app-wide objects built from the DataController it is given: Gson, a
 * RoboSpice cache manager, Retrofit service interfaces, and the fetchers and senders that wrap
 * them. Most services are built on the Retrofit named "kfit", while the chat department fetcher
 * uses the one named "fave"; neither Retrofit is provided by this module. Every provider here
 * except getApplicationContext is marked @Singleton, so within a component each one is built at
 * most once.
 */
package com.pritalor.kfitapp.module;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.logic.ChatDepartmentFetcher;
import com.pritalor.kfitapp.logic.ZopimChatComposer;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.network.CityFetcher;
import com.pritalor.kfitapp.network.LatLngParamsGenerator;
import com.pritalor.kfitapp.network.SubscriptionPlanFetcher;
import com.pritalor.kfitapp.network.UserLocationSenderImpl;
import com.pritalor.kfitapp.network.api.ChatDepartmentAPI;
import com.pritalor.kfitapp.network.api.CityAPI;
import com.pritalor.kfitapp.network.api.ReservationAPI;
import com.pritalor.kfitapp.network.api.SubscriptionAPI;
import com.pritalor.kfitapp.network.api.UpdateUserLocationAPI;
import com.pritalor.kfitapp.network.api.UserAPI;
import com.pritalor.kfitapp.network.pojo.response.UpdateUserLocationResponse;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.UserFetcher;
import com.pritalor.kfitapp.util.UserFetcherImpl;
import com.pritalor.kfitapp.util.gson.GsonUtils;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.retrofit.GsonRetrofitObjectPersisterFactory;

import dagger.Provides;

import java.util.List;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.converter.GsonConverter;

import retrofit2.Retrofit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * A module to wrap the Application object.
 */
@dagger.Module
public class ApplicationModule {
    /**
     * The application object handed in at construction; provideApplication returns it, and
     * getApplicationContext returns it again as the Context.
     */
    private final DataController mApplication;

    public ApplicationModule(DataController application)
    {
        mApplication = application;
    }

    @Provides @Singleton DataController provideApplication() {
        return mApplication;
    }

    @Provides @Singleton Gson provideGson()
    {
        // Delegates to GsonUtils, so the Gson injected elsewhere and the Gson used by the model
        // classes' JSON helpers both come from the same call.
        return GsonUtils.getGson();
    }

    @Provides @Singleton
    CacheManager provideRoboSpiceCacheManager(DataController context, Gson jsonParser)
    {
        // Any exception while building the persister is logged and rethrown, so the cache
        // manager is never provided as null.
        try
        {
            CacheManager cacheManager = new CacheManager();
            // The persister's converter wraps the injected Gson, so cached Retrofit results are
            // read and written with the same Gson this module provides.
            cacheManager.addPersister(new GsonRetrofitObjectPersisterFactory(context, new GsonConverter(jsonParser), null));
            return cacheManager;
        }
        catch (Exception e)
        {
            Logger.logException(e);
            throw new IllegalStateException(e);
        }
    }

    @Provides @Singleton
    CityAPI provideCityApi(@Named("kfit") Retrofit KFITApi)
    {
        // Retrofit.create builds an implementation of the annotated interface; the other API
        // providers below follow the same pattern on the "kfit" instance.
        return KFITApi.create(CityAPI.class);
    }

    @Provides @Singleton
    Func1<String, Observable<List<City>>> provideCityFetcher(CityAPI api, Gson gson)
    {
        return new CityFetcher(api, gson);
    }

    @Provides @Singleton
    Func2<Location, City, LatLng> getLatLngParamsGenerator()
    {
        return new LatLngParamsGenerator();
    }

    @Provides @Singleton
    UserAPI provideUserApi(@Named("kfit") Retrofit KFITApi)
    {
        return KFITApi.create(UserAPI.class);
    }

    @Provides @Singleton
    UserFetcher provideUserFetcher(UserAPI api)
    {
        // The fetcher is paired with its ActionSaveCache action, whose behaviour is defined in
        // UserFetcherImpl.
        return new UserFetcherImpl(api, new UserFetcherImpl.ActionSaveCache());
    }

    @Provides @Singleton
    UpdateUserLocationAPI provideUpdateUserLocationAPI(@Named("kfit") Retrofit KFITApi)
    {
        return KFITApi.create(UpdateUserLocationAPI.class);
    }

    @Provides @Singleton
    SubscriptionAPI provideSubscriptionAPI(@Named("kfit") Retrofit KFITApi)
    {
        return KFITApi.create(SubscriptionAPI.class);
    }

    @Provides @Singleton
    SubscriptionPlanFetcher provideSubscriptionPlanFetcher(Context context, SubscriptionAPI subscriptionAPI)
    {
        // Takes a Context as well as the API; that Context comes from getApplicationContext, which
        // resolves to the same DataController.
        return new SubscriptionPlanFetcher(context, subscriptionAPI);
    }

    @Provides @Singleton
    Func1<Location, Observable<UpdateUserLocationResponse>> provideUserLocationSender(Context context, UpdateUserLocationAPI api)
    {
        return new UserLocationSenderImpl(context, api);
    }

    /**
     * This binding is not scoped, but it only returns the singleton DataController, so every
     * injected Context is that same object.
     */
    @Provides
    Context getApplicationContext(DataController application)
    {
        return application;
    }

    @Provides @Singleton
    ReservationAPI provideReservationApi(@Named("kfit") Retrofit KFITApi)
    {
        return KFITApi.create(ReservationAPI.class);
    }

    @Provides @Singleton
    ChatDepartmentFetcher provideChatDepartmentFetcher(@Named("fave") Retrofit apiService)
    {
        // Builds ChatDepartmentAPI on the "fave" Retrofit rather than "kfit", so chat departments
        // are fetched from whichever service that instance targets.
        return new ChatDepartmentFetcher(apiService.create(ChatDepartmentAPI.class));
    }

    @Provides @Singleton
    ZopimChatComposer provideZopimChatComposer(ChatDepartmentFetcher fetcher)
    {
        // Depends on the singleton ChatDepartmentFetcher above, so the composer and any other
        // injectee share one fetcher.
        return new ZopimChatComposer(fetcher);
    }
}

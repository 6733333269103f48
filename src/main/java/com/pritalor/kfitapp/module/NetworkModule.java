/*
 * Module that builds one shared OkHttpClient and two Retrofit instances, named kfit and fave,
 * which differ only in base URL. The client always gets a request interceptor. Outside release
 * mode it may also get debug and logging network interceptors; in release mode it uses a 10 MiB
 * disk cache under the app cache directory. Both Retrofit builders read their URLs from
 * DataController's BaseUrlProvider at build time and use Gson conversion and RxJava call adapters.
 */
package com.pritalor.kfitapp.module;

import android.content.Context;

import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.util.HTTPHeaderUtils;
import com.pritalor.kfitapp.util.VersionUtil;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
@Singleton
public class NetworkModule {


    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(Context context, Cache cache) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();


        // This is added as an application interceptor, so it runs for every call in both modes,
        // including responses served from the cache.
        httpClient.addInterceptor(HTTPHeaderUtils.createRequestInterceptorOK3(context));


        if (!VersionUtil.isReleaseMode()) {
            // Each interceptor from DataController may be null, and a null one is skipped.
            Interceptor debugNetworkInterceptor = DataController.getInstance().getDebugNetworkInterceptorForOkHttp3();
            if (debugNetworkInterceptor != null)
                httpClient.addNetworkInterceptor(debugNetworkInterceptor);

            Interceptor httpLoggingInterceptorForOKHttp3 = DataController.getInstance().getHttpLoggingInterceptorForOKHttp3();

            if (httpLoggingInterceptorForOKHttp3 != null)
                httpClient.addNetworkInterceptor(httpLoggingInterceptorForOKHttp3);
        }

        // In debug builds the injected Cache is still created but not attached, so responses are
        // never cached there.
        if (VersionUtil.isReleaseMode()) {
            httpClient.cache(cache);
        }

        return httpClient.build();
    }

    @Provides
    @Singleton
    Cache provideCache(Context context) {
        // The maximum size is 10 * 1024 * 1024 = 10,485,760 bytes.
        return new Cache(context.getCacheDir(), 10 * 1024 * 1024);
    }

    @Provides
    @Named("kfit")
    @Singleton
    Retrofit provideKFITRetrofit(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .baseUrl(DataController.getInstance().getBaseUrlProvider().baseUrl())
                .build();
    }


    @Provides
    @Named("fave")
    @Singleton
    Retrofit provideFAVERetrofit(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .baseUrl(DataController.getInstance().getBaseUrlProvider().faveBaseUrl())
                .build();
    }



}

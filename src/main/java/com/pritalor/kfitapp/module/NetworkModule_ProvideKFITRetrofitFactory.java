/*
 * Produces the KFIT Retrofit instance. Each get() resolves an OkHttpClient from its provider and
 * calls NetworkModule.provideKFITRetrofit again, with no caching here. A null Retrofit from the
 * module fails with a NullPointerException.
 */
package com.pritalor.kfitapp.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class NetworkModule_ProvideKFITRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideKFITRetrofitFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return Preconditions.checkNotNull(module.provideKFITRetrofit(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideKFITRetrofitFactory(module, okHttpClientProvider);
  }

  /** Proxies {@link NetworkModule#provideKFITRetrofit(OkHttpClient)}. */
  public static Retrofit proxyProvideKFITRetrofit(NetworkModule instance, OkHttpClient okHttpClient) {
    // Takes an already resolved client and, unlike get(), does not check the result for null.
    return instance.provideKFITRetrofit(okHttpClient);
  }
}

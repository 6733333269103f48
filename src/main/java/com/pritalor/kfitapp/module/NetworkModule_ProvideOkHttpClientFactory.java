/*
 * Supplies the OkHttpClient by reading a Context and a Cache from their providers and passing them
 * to NetworkModule.provideOkHttpClient. This class does no caching of its own, so each get()
 * builds a new client through the module.
 */
package com.pritalor.kfitapp.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Cache> cacheProvider;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module, Provider<Context> contextProvider, Provider<Cache> cacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // The Cache is fetched even in debug mode, where the module does not attach it. A null client
    // throws NullPointerException.
    return Preconditions.checkNotNull(module.provideOkHttpClient(contextProvider.get(), cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module, Provider<Context> contextProvider, Provider<Cache> cacheProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, contextProvider, cacheProvider);
  }

  /** Proxies {@link NetworkModule#provideOkHttpClient(Context, Cache)}. */
  public static OkHttpClient proxyProvideOkHttpClient(NetworkModule instance, Context context, Cache cache) {
    // Bypasses both providers and the null check, using the given context and cache directly.
    return instance.provideOkHttpClient(context, cache);
  }
}

/*
 * Builds an OkHttp Cache by resolving a Context from its provider and passing it to
 * NetworkModule.provideCache. Both steps run again on every get(), and a null Cache from the
 * module fails with a NullPointerException.
 */
package com.pritalor.kfitapp.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetworkModule_ProvideCacheFactory implements Factory<Cache> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideCacheFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    // The Context is resolved here, not at construction, so its provider is consulted only when a
    // Cache is requested.
    return Preconditions.checkNotNull(module.provideCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(NetworkModule module, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideCacheFactory(module, contextProvider);
  }

  /** Proxies {@link NetworkModule#provideCache(Context)}. */
  public static Cache proxyProvideCache(NetworkModule instance, Context context) {
    return instance.provideCache(context);
  }
}

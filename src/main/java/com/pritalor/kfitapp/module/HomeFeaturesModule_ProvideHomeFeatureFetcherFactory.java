/*
 * Supplies a HomeFeaturesFetcher built from two inputs that are read lazily: a HomeFeatureApi and
 * a Gson, each from its own provider. On each get() both providers are read, in that order, and
 * their values are passed to HomeFeaturesModule.provideHomeFeatureFetcher, which constructs a new
 * fetcher.
 */
package com.pritalor.kfitapp.module;

import com.google.gson.Gson;
import com.pritalor.kfitapp.network.HomeFeatureApi;
import com.pritalor.kfitapp.network.HomeFeaturesFetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeFeaturesModule_ProvideHomeFeatureFetcherFactory implements Factory<HomeFeaturesFetcher> {
  private final HomeFeaturesModule module;
  private final Provider<HomeFeatureApi> homeFeatureApiProvider;
  private final Provider<Gson> gsonProvider;

  public HomeFeaturesModule_ProvideHomeFeatureFetcherFactory(HomeFeaturesModule module, Provider<HomeFeatureApi> homeFeatureApiProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.homeFeatureApiProvider = homeFeatureApiProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public HomeFeaturesFetcher get() {
    // The module method returns new HomeFeaturesFetcher, so each call yields a distinct instance.
    // The null check throws NullPointerException if the module ever returns null.
    return Preconditions.checkNotNull(module.provideHomeFeatureFetcher(homeFeatureApiProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomeFeaturesFetcher> create(HomeFeaturesModule module, Provider<HomeFeatureApi> homeFeatureApiProvider, Provider<Gson> gsonProvider) {
    return new HomeFeaturesModule_ProvideHomeFeatureFetcherFactory(module, homeFeatureApiProvider, gsonProvider);
  }

  /** Proxies {@link HomeFeaturesModule#provideHomeFeatureFetcher(HomeFeatureApi, Gson)}. */
  public static HomeFeaturesFetcher proxyProvideHomeFeatureFetcher(HomeFeaturesModule instance, HomeFeatureApi homeFeatureApi, Gson gson) {
    // The caller supplies both arguments directly, and nothing is checked.
    return instance.provideHomeFeatureFetcher(homeFeatureApi, gson);
  }
}

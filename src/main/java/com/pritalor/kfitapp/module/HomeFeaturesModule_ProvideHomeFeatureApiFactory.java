/*
 * Supplies a HomeFeatureApi by handing a Retrofit from the stored provider to
 * HomeFeaturesModule.provideHomeFeatureApi, which calls retrofit.create on it. The provider is
 * expected to deliver the Retrofit qualified as kfit, because that is what the module method asks
 * for.
 */
package com.pritalor.kfitapp.module;

import com.pritalor.kfitapp.network.HomeFeatureApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HomeFeaturesModule_ProvideHomeFeatureApiFactory implements Factory<HomeFeatureApi> {
  private final HomeFeaturesModule module;
  private final Provider<Retrofit> retrofitProvider;

  public HomeFeaturesModule_ProvideHomeFeatureApiFactory(HomeFeaturesModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HomeFeatureApi get() {
    // Every get() creates a new service proxy. A null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideHomeFeatureApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomeFeatureApi> create(HomeFeaturesModule module, Provider<Retrofit> retrofitProvider) {
    return new HomeFeaturesModule_ProvideHomeFeatureApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link HomeFeaturesModule#provideHomeFeatureApi(Retrofit)}. */
  public static HomeFeatureApi proxyProvideHomeFeatureApi(HomeFeaturesModule instance, Retrofit retrofit) {
    // This path applies no null check.
    return instance.provideHomeFeatureApi(retrofit);
  }
}

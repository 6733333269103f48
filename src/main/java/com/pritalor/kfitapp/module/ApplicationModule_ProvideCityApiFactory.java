/*
 * Dagger Factory that produces CityAPI by passing a Retrofit from its provider to
 * ApplicationModule.provideCityApi.
 */
package com.pritalor.kfitapp.module;

import com.pritalor.kfitapp.network.api.CityAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideCityApiFactory
  implements Factory<CityAPI>
{
  private final ApplicationModule module;
  private final Provider<Retrofit> retrofitProvider;
  
  public ApplicationModule_ProvideCityApiFactory(ApplicationModule module, Provider<Retrofit> retrofitProvider)
  {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }
  
  @Override
  public CityAPI get()
  {
    // Every call creates a fresh CityAPI through Retrofit.create, so any single-instance behaviour
    // must come from whatever wraps this factory. A null result throws a NullPointerException.
    return Preconditions.checkNotNull(this.module.provideCityApi(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<CityAPI> create(ApplicationModule module, Provider<Retrofit> retrofitProvider)
  {
    return new ApplicationModule_ProvideCityApiFactory(module, retrofitProvider);
  }
  
  public static CityAPI proxyProvideCityApi(ApplicationModule instance, Retrofit retrofit)
  {
    // Direct call with a caller-supplied Retrofit and no null check.
    return instance.provideCityApi(retrofit);
  }
}

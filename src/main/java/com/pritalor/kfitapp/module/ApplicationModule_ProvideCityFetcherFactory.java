/*
 * Dagger Factory for the function that maps a string to an Observable list of City, built by
 * ApplicationModule.provideCityFetcher from a CityAPI and a Gson.
 */
package com.pritalor.kfitapp.module;

import com.google.gson.Gson;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.network.api.CityAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import rx.Observable;
import rx.functions.Func1;

public final class ApplicationModule_ProvideCityFetcherFactory
  implements Factory<Func1<String, Observable<List<City>>>>
{
  private final ApplicationModule module;
  private final Provider<CityAPI> cityAPIProvider;
  /**
   * Both providers are queried on every get(), CityAPI first and then Gson, before the module
   * method runs.
   */
  private final Provider<Gson> gsonProvider;
  
  public ApplicationModule_ProvideCityFetcherFactory(ApplicationModule module, Provider<CityAPI> cityAPIProvider, Provider<Gson> gsonProvider)
  {
    this.module = module;
    this.cityAPIProvider = cityAPIProvider;
    this.gsonProvider = gsonProvider;
  }
  
  @Override
  public Func1<String, Observable<List<City>>> get()
  {
    // Builds a new CityFetcher on each call; a null return would throw a NullPointerException with
    // the message below.
    return Preconditions.checkNotNull(this.module.provideCityFetcher(this.cityAPIProvider.get(), this.gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<Func1<String, Observable<List<City>>>> create(ApplicationModule module, Provider<CityAPI> cityAPIProvider, Provider<Gson> gsonProvider)
  {
    return new ApplicationModule_ProvideCityFetcherFactory(module, cityAPIProvider, gsonProvider);
  }
  
  /**
   * Skips the providers and the null check; the caller supplies both arguments.
   */
  public static Func1<String, Observable<List<City>>> proxyProvideCityFetcher(ApplicationModule instance, CityAPI api, Gson gson)
  {
    return instance.provideCityFetcher(api, gson);
  }
}

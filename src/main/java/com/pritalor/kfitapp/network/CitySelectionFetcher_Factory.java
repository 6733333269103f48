/*
 * Dagger factory that builds a new CitySelectionFetcher on every get and fetches the wrapped city
 * function from its provider each time. It keeps no instance, so any sharing depends on the
 * provider.
 */
package com.pritalor.kfitapp.network;

import com.pritalor.kfitapp.model.City;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import rx.Observable;
import rx.functions.Func1;

public final class CitySelectionFetcher_Factory implements Factory<CitySelectionFetcher> {
  private final Provider<Func1<String, Observable<List<City>>>> cityFetcherProvider;

  public CitySelectionFetcher_Factory(
      Provider<Func1<String, Observable<List<City>>>> cityFetcherProvider) {  
    this.cityFetcherProvider = cityFetcherProvider;
  }

  @Override public CitySelectionFetcher get() {  
    return new CitySelectionFetcher(cityFetcherProvider.get());
  }

  public static Factory<CitySelectionFetcher> create(
      Provider<Func1<String, Observable<List<City>>>> cityFetcherProvider) {  
    // Only wraps the provider; nothing is resolved until get.
    return new CitySelectionFetcher_Factory(cityFetcherProvider);
  }
}

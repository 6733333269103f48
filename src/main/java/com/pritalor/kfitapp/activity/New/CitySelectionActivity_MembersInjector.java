/*
 * Fills the activity's fetcher field from a Provider, either through an injector instance or
 * through the static helper. Each injection calls the provider's get() again, so whether
 * activities share one fetcher depends on the provider.
 */
package com.pritalor.kfitapp.activity.New;

import com.pritalor.kfitapp.network.CitySelectionFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CitySelectionActivity_MembersInjector implements MembersInjector<CitySelectionActivity> {
  private final Provider<CitySelectionFetcher> mCitySelectionFetcherProvider;

  public CitySelectionActivity_MembersInjector(Provider<CitySelectionFetcher> mCitySelectionFetcherProvider) {
    this.mCitySelectionFetcherProvider = mCitySelectionFetcherProvider;
  }

  public static MembersInjector<CitySelectionActivity> create(Provider<CitySelectionFetcher> mCitySelectionFetcherProvider) {
      return new CitySelectionActivity_MembersInjector(mCitySelectionFetcherProvider);
  }

  @Override
  public void injectMembers(CitySelectionActivity instance) {
    // A null activity fails at once with this message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCitySelectionFetcher = mCitySelectionFetcherProvider.get();
  }

  public static void injectMCitySelectionFetcher(CitySelectionActivity instance, Provider<CitySelectionFetcher> mCitySelectionFetcherProvider) {
    // Unlike injectMembers, this helper has no null check, so a null instance fails on the field
    // write.
    instance.mCitySelectionFetcher = mCitySelectionFetcherProvider.get();
  }
}

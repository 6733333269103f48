/*
 * Supplies AccountSettingsActivity with its city fetcher from a Provider. injectMembers and the
 * static injectMCityFetcher both call the provider's get and assign the result to mCityFetcher.
 * Each injection therefore takes whatever the provider returns at that moment.
 */
package com.pritalor.kfitapp.activity.New;

import com.pritalor.kfitapp.model.City;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import rx.Observable;
import rx.functions.Func1;

public final class AccountSettingsActivity_MembersInjector implements MembersInjector<AccountSettingsActivity> {
  private final Provider<Func1<String, Observable<List<City>>>> mCityFetcherProvider;

  public AccountSettingsActivity_MembersInjector(Provider<Func1<String, Observable<List<City>>>> mCityFetcherProvider) {  
    this.mCityFetcherProvider = mCityFetcherProvider;
  }

  public static MembersInjector<AccountSettingsActivity> create(Provider<Func1<String, Observable<List<City>>>> mCityFetcherProvider) {  
    return new AccountSettingsActivity_MembersInjector(mCityFetcherProvider);
  }

  @Override
  public void injectMembers(AccountSettingsActivity instance) {
    // A null activity is rejected with a NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCityFetcher = mCityFetcherProvider.get();
  }

  /**
   * Same assignment, without the explicit null check.
   */
  public static void injectMCityFetcher(AccountSettingsActivity instance, Provider<Func1<String, Observable<List<City>>>> mCityFetcherProvider) {
    instance.mCityFetcher = mCityFetcherProvider.get();
  }
}

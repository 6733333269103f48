/*
 * Sets LoginActivity's two @Inject fields from Dagger providers. injectMembers calls get() on each
 * provider at injection time, so the provider decides whether the value is shared or new. The
 * static inject methods set one field alone.
 */
package com.pritalor.kfitapp.activity.New;

import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.util.UserFetcher;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import rx.Observable;
import rx.functions.Func1;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<Func1<String, Observable<List<City>>>> mCityFetcherProvider;

  private final Provider<UserFetcher> mUserFetcherProvider;

  public LoginActivity_MembersInjector(
      Provider<Func1<String, Observable<List<City>>>> mCityFetcherProvider,
      Provider<UserFetcher> mUserFetcherProvider) {  
    this.mCityFetcherProvider = mCityFetcherProvider;
    this.mUserFetcherProvider = mUserFetcherProvider;
  }

  /**
   * A factory that only wraps the constructor.
   */
  public static MembersInjector<LoginActivity> create(
      Provider<Func1<String, Observable<List<City>>>> mCityFetcherProvider,
      Provider<UserFetcher> mUserFetcherProvider) {  
      return new LoginActivity_MembersInjector(mCityFetcherProvider, mUserFetcherProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {  
    // A null target is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCityFetcher = mCityFetcherProvider.get();
    instance.mUserFetcher = mUserFetcherProvider.get();
  }

  public static void injectMCityFetcher(LoginActivity instance, Provider<Func1<String, Observable<List<City>>>> mCityFetcherProvider) {
    instance.mCityFetcher = mCityFetcherProvider.get();
  }

  public static void injectMUserFetcher(LoginActivity instance, Provider<UserFetcher> mUserFetcherProvider) {
    instance.mUserFetcher = mUserFetcherProvider.get();
  }
}

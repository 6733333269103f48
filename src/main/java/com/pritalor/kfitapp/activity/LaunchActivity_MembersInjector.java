/*
 * Assigns LaunchActivity's two injected fields from their providers. injectMembers rejects a null
 * target with NullPointerException and otherwise sets both fields. Each static method sets just
 * one field. The fields are written directly, so they cannot be private.
 */
package com.pritalor.kfitapp.activity;

import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.util.UserFetcher;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import rx.Observable;
import rx.functions.Func1;

public final class LaunchActivity_MembersInjector implements MembersInjector<LaunchActivity> {
  private final Provider<Func1<String, Observable<List<City>>>> mCityFetcherProvider;

  private final Provider<UserFetcher> mUserFetcherProvider;

  public LaunchActivity_MembersInjector(
      Provider<Func1<String, Observable<List<City>>>> mCityFetcherProvider,
      Provider<UserFetcher> mUserFetcherProvider) {
    this.mCityFetcherProvider = mCityFetcherProvider;
    this.mUserFetcherProvider = mUserFetcherProvider;
  }

  public static MembersInjector<LaunchActivity> create(
      Provider<Func1<String, Observable<List<City>>>> mCityFetcherProvider,
          Provider<UserFetcher> mUserFetcherProvider) {
    return new LaunchActivity_MembersInjector(mCityFetcherProvider, mUserFetcherProvider);
  }

  @Override
  public void injectMembers(LaunchActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether instances are shared depends on each
    // provider's scoping.
    instance.mCityFetcher = mCityFetcherProvider.get();
    instance.mUserFetcher = mUserFetcherProvider.get();
  }

  public static void injectMCityFetcher(LaunchActivity instance,
      Provider<Func1<String, Observable<List<City>>>> mCityFetcherProvider) {
    instance.mCityFetcher = mCityFetcherProvider.get();
  }

  public static void injectMUserFetcher(LaunchActivity instance,
      Provider<UserFetcher> mUserFetcherProvider) {
    instance.mUserFetcher = mUserFetcherProvider.get();
  }
}

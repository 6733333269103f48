/*
 * Fills the two injected fields of SearchMapTabFragment, a Retrofit instance and a
 * SearchEventsAnalytics, from the providers given at construction. injectMembers sets both at
 * once, and the static helpers set one field each.
 */
package com.pritalor.kfitapp.fragment;

import com.pritalor.kfitapp.analytics.SearchEventsAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SearchMapTabFragment_MembersInjector implements MembersInjector<SearchMapTabFragment> {
  private final Provider<Retrofit> mRetrofitProvider;

  private final Provider<SearchEventsAnalytics> mSearchEventsAnalyticsProvider;

  /**
   * The providers are stored and not called here, so their values are fetched only when injection
   * runs.
   */
  public SearchMapTabFragment_MembersInjector(Provider<Retrofit> mRetrofitProvider, Provider<SearchEventsAnalytics> mSearchEventsAnalyticsProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
    this.mSearchEventsAnalyticsProvider = mSearchEventsAnalyticsProvider;
  }

  public static MembersInjector<SearchMapTabFragment> create(Provider<Retrofit> mRetrofitProvider, Provider<SearchEventsAnalytics> mSearchEventsAnalyticsProvider) {
    return new SearchMapTabFragment_MembersInjector(mRetrofitProvider, mSearchEventsAnalyticsProvider);
  }

  @Override
  public void injectMembers(SearchMapTabFragment instance) {
    // A null instance fails fast with a clear message instead of a bare NullPointerException on
    // the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() anew, so whether two fragments share one Retrofit depends on the
    // provider's scope.
    instance.mRetrofit = mRetrofitProvider.get();
    instance.mSearchEventsAnalytics = mSearchEventsAnalyticsProvider.get();
  }

  /**
   * The static helpers do no null check, so a null instance fails on the field write.
   */
  public static void injectMRetrofit(SearchMapTabFragment instance, Provider<Retrofit> mRetrofitProvider) {
    instance.mRetrofit = mRetrofitProvider.get();
  }

  public static void injectMSearchEventsAnalytics(SearchMapTabFragment instance, Provider<SearchEventsAnalytics> mSearchEventsAnalyticsProvider) {
    instance.mSearchEventsAnalytics = mSearchEventsAnalyticsProvider.get();
  }
}

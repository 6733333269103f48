/*
 * Fills DataController's two @Inject fields from Dagger providers. injectMembers rejects a null
 * instance, then pulls one value from each provider on every call, so each provider's scope
 * decides whether the same objects come back. The static inject methods set one field each and
 * skip the null check.
 */
package com.pritalor.kfitapp;

import com.octo.android.robospice.persistence.CacheManager;
import com.pritalor.kfitapp.util.UserFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataController_MembersInjector implements MembersInjector<DataController> {
  private final Provider<UserFetcher> mUserFetcherProvider;

  private final Provider<CacheManager> mCacheManagerProvider;

  public DataController_MembersInjector(
      Provider<UserFetcher> mUserFetcherProvider, Provider<CacheManager> mCacheManagerProvider) {
    this.mUserFetcherProvider = mUserFetcherProvider;
    this.mCacheManagerProvider = mCacheManagerProvider;
  }

  /**
   * A plain factory that wraps the constructor with the same two providers.
   */
  public static MembersInjector<DataController> create(
      Provider<UserFetcher> mUserFetcherProvider, Provider<CacheManager> mCacheManagerProvider) {
    return new DataController_MembersInjector(mUserFetcherProvider, mCacheManagerProvider);
  }

  @Override
  public void injectMembers(DataController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get is called at injection time, not when the injector is built, so the values reflect
    // the graph's state at that moment.
    instance.mUserFetcher = mUserFetcherProvider.get();
    instance.mCacheManager = mCacheManagerProvider.get();
  }

  public static void injectMUserFetcher(DataController instance, Provider<UserFetcher> mUserFetcherProvider) {
    instance.mUserFetcher = mUserFetcherProvider.get();
  }

  public static void injectMCacheManager(DataController instance, Provider<CacheManager> mCacheManagerProvider) {
    instance.mCacheManager = mCacheManagerProvider.get();
  }
}

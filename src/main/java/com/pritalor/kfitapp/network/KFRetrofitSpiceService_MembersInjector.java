/*
 * Dagger members injector that sets mSharedCacheManager on KFRetrofitSpiceService from a provider,
 * writing the field directly, which requires that field to be non-private.
 */
package com.pritalor.kfitapp.network;

import com.octo.android.robospice.persistence.CacheManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KFRetrofitSpiceService_MembersInjector implements MembersInjector<KFRetrofitSpiceService> {
  private final Provider<CacheManager> mSharedCacheManagerProvider;

  public KFRetrofitSpiceService_MembersInjector(
      Provider<CacheManager> mSharedCacheManagerProvider) {  
    this.mSharedCacheManagerProvider = mSharedCacheManagerProvider;
  }

  public static MembersInjector<KFRetrofitSpiceService> create(
      Provider<CacheManager> mSharedCacheManagerProvider) {  
    return new KFRetrofitSpiceService_MembersInjector(mSharedCacheManagerProvider);
  }

  @Override
  public void injectMembers(KFRetrofitSpiceService instance) {  
    // A null instance fails at once with NullPointerException instead of leaving the field unset.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSharedCacheManager = mSharedCacheManagerProvider.get();
  }

  /**
   * Static variant that resolves the provider and sets the field without checking the instance for
   * null.
   */
  public static void injectMSharedCacheManager(KFRetrofitSpiceService instance,
      Provider<CacheManager> mSharedCacheManagerProvider) {  
    instance.mSharedCacheManager = mSharedCacheManagerProvider.get();
  }
}

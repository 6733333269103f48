/*
 * Sets the Retrofit field of the nested OutletLiteMapFragment from a provider, either through
 * injectMembers or through the static single-field helper.
 */
package com.pritalor.kfitapp.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SearchMapTabFragment_OutletLiteMapFragment_MembersInjector implements MembersInjector<SearchMapTabFragment.OutletLiteMapFragment> {
  private final Provider<Retrofit> mRetrofitProvider;

  /**
   * Stores the provider without calling it, so no Retrofit is fetched until injection.
   */
  public SearchMapTabFragment_OutletLiteMapFragment_MembersInjector(Provider<Retrofit> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  public static MembersInjector<SearchMapTabFragment.OutletLiteMapFragment> create(Provider<Retrofit> mRetrofitProvider) {
    return new SearchMapTabFragment_OutletLiteMapFragment_MembersInjector(mRetrofitProvider);
  }

  @Override
  public void injectMembers(SearchMapTabFragment.OutletLiteMapFragment instance) {
    // Rejects null with an explicit message before touching the field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mRetrofit = mRetrofitProvider.get();
  }

  /**
   * The static form takes the provider for each call and skips the null check on instance.
   */
  public static void injectMRetrofit(SearchMapTabFragment.OutletLiteMapFragment instance, Provider<Retrofit> mRetrofitProvider) {
    instance.mRetrofit = mRetrofitProvider.get();
  }
}

/*
 * Sets MoreTabFragment's @Inject field mSubscriptionPlanFetcher from a Dagger Provider.
 * injectMembers rejects a null fragment with a NullPointerException, while the static helper sets
 * the same field without that check. Every call asks the provider for a value, so whether
 * fragments share one fetcher depends on how that binding is scoped.
 */
package com.pritalor.kfitapp.fragment;

import com.pritalor.kfitapp.network.SubscriptionPlanFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreTabFragment_MembersInjector implements MembersInjector<MoreTabFragment> {
  private final Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider;

  public MoreTabFragment_MembersInjector(
      Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider) {
    this.mSubscriptionPlanFetcherProvider = mSubscriptionPlanFetcherProvider;
  }

  public static MembersInjector<MoreTabFragment> create(
      Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider) {
    return new MoreTabFragment_MembersInjector(mSubscriptionPlanFetcherProvider);
  }

  @Override
  public void injectMembers(MoreTabFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSubscriptionPlanFetcher = mSubscriptionPlanFetcherProvider.get();
  }

  public static void injectMSubscriptionPlanFetcher(
      MoreTabFragment instance, Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider) {
    instance.mSubscriptionPlanFetcher = mSubscriptionPlanFetcherProvider.get();
  }
}

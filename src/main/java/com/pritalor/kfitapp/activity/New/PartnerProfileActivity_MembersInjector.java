/*
 * Sets the SubscriptionPlanFetcher field of a PartnerProfileActivity from a Provider, calling
 * get() once per injection; the instance method rejects a null activity, while the static helper
 * writes into a given instance from a given provider without that check.
 */
package com.pritalor.kfitapp.activity.New;

import com.pritalor.kfitapp.network.SubscriptionPlanFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartnerProfileActivity_MembersInjector implements MembersInjector<PartnerProfileActivity> {
  private final Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider;

  public PartnerProfileActivity_MembersInjector(
      Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider) {
    this.mSubscriptionPlanFetcherProvider = mSubscriptionPlanFetcherProvider;
  }

  public static MembersInjector<PartnerProfileActivity> create(
      Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider) {
    return new PartnerProfileActivity_MembersInjector(mSubscriptionPlanFetcherProvider);
  }

  @Override
  public void injectMembers(PartnerProfileActivity instance) {
    // A null activity fails at once with a NullPointerException rather than at the field write
    // below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSubscriptionPlanFetcher = mSubscriptionPlanFetcherProvider.get();
  }

  public static void injectMSubscriptionPlanFetcher(
      PartnerProfileActivity instance,
      Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider) {
    instance.mSubscriptionPlanFetcher = mSubscriptionPlanFetcherProvider.get();
  }
}

/*
 * Dagger members injector for SubscriptionActivity. It sets mSubscriptionPlanFetcher from the
 * Provider given at construction. injectMembers rejects a null instance with a
 * NullPointerException, and each call takes a new value from the provider.
 */
package com.pritalor.kfitapp.activity.New;

import com.pritalor.kfitapp.network.SubscriptionPlanFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubscriptionActivity_MembersInjector implements MembersInjector<SubscriptionActivity> {
  private final Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider;

  public SubscriptionActivity_MembersInjector(Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider) {  
    this.mSubscriptionPlanFetcherProvider = mSubscriptionPlanFetcherProvider;
  }

  public static MembersInjector<SubscriptionActivity> create(Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider) {  
      return new SubscriptionActivity_MembersInjector(mSubscriptionPlanFetcherProvider);
  }

  @Override
  public void injectMembers(SubscriptionActivity instance) {  
    if (instance == null) {      
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSubscriptionPlanFetcher = mSubscriptionPlanFetcherProvider.get();
  }

  /**
   * Static variant that fills the same field from a provider passed in by the caller, without a
   * null check on the instance.
   */
  public static void injectMSubscriptionPlanFetcher(SubscriptionActivity instance, Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider) {  
    instance.mSubscriptionPlanFetcher = mSubscriptionPlanFetcherProvider.get();
  }
}

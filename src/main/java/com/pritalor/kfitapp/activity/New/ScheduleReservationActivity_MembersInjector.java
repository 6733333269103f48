/*
 * Fills ScheduleReservationActivity's mSubscriptionPlanFetcher field from a Provider. create and
 * the constructor only store the provider, and injectMembers rejects a null activity before
 * calling get. The static injectMSubscriptionPlanFetcher sets the same field from a provider the
 * caller passes in.
 */
package com.pritalor.kfitapp.activity.New;

import com.pritalor.kfitapp.network.SubscriptionPlanFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleReservationActivity_MembersInjector implements MembersInjector<ScheduleReservationActivity> {
  private final Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider;

  public ScheduleReservationActivity_MembersInjector(Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider) {
    this.mSubscriptionPlanFetcherProvider = mSubscriptionPlanFetcherProvider;
  }

  public static MembersInjector<ScheduleReservationActivity> create(Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider) {
    return new ScheduleReservationActivity_MembersInjector(mSubscriptionPlanFetcherProvider);
  }

  @Override
  public void injectMembers(ScheduleReservationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called again on every injection, and whether each call returns the same object
    // depends on the provider.
    instance.mSubscriptionPlanFetcher = mSubscriptionPlanFetcherProvider.get();
  }

  public static void injectMSubscriptionPlanFetcher(ScheduleReservationActivity instance, Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider) {
    // No null check here, so a null instance fails on the field write with a plain
    // NullPointerException and no message.
    instance.mSubscriptionPlanFetcher = mSubscriptionPlanFetcherProvider.get();
  }
}

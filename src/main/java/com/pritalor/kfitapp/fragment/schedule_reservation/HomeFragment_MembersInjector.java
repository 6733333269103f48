/*
 * Dagger members injector for HomeFragment: it holds one Provider for each of the fragment's three
 * @Inject fields. injectMembers rejects a null target with NullPointerException and then assigns
 * each field from its provider. The static inject methods each set a single field from a given
 * provider.
 */
package com.pritalor.kfitapp.fragment.schedule_reservation;

import com.pritalor.kfitapp.logic.ZopimChatComposer;
import com.pritalor.kfitapp.network.HomeFeaturesFetcher;
import com.pritalor.kfitapp.network.SubscriptionPlanFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  /**
   * get is called anew on every injection, so whether instances are shared depends on the
   * component's binding.
   */
  private final Provider<HomeFeaturesFetcher> mHomeFeaturesFetcherProvider;

  private final Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider;

  private final Provider<ZopimChatComposer> mZopimChatComposerProvider;

  public HomeFragment_MembersInjector(
      Provider<HomeFeaturesFetcher> mHomeFeaturesFetcherProvider,
      Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider,
      Provider<ZopimChatComposer> mZopimChatComposerProvider) {
    this.mHomeFeaturesFetcherProvider = mHomeFeaturesFetcherProvider;
    this.mSubscriptionPlanFetcherProvider = mSubscriptionPlanFetcherProvider;
    this.mZopimChatComposerProvider = mZopimChatComposerProvider;
  }

  /**
   * Static factory that just calls the constructor with the same three providers.
   */
  public static MembersInjector<HomeFragment> create(
      Provider<HomeFeaturesFetcher> mHomeFeaturesFetcherProvider,
      Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider,
      Provider<ZopimChatComposer> mZopimChatComposerProvider) {
    return new HomeFragment_MembersInjector(
        mHomeFeaturesFetcherProvider, mSubscriptionPlanFetcherProvider, mZopimChatComposerProvider);
  }

  /**
   * Fields are assigned in declaration order; if a provider throws, the fields after it stay
   * unset.
   */
  @Override
  public void injectMembers(HomeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mHomeFeaturesFetcher = mHomeFeaturesFetcherProvider.get();
    instance.mSubscriptionPlanFetcher = mSubscriptionPlanFetcherProvider.get();
    instance.mZopimChatComposer = mZopimChatComposerProvider.get();
  }

  public static void injectMHomeFeaturesFetcher(
      HomeFragment instance, Provider<HomeFeaturesFetcher> mHomeFeaturesFetcherProvider) {
    instance.mHomeFeaturesFetcher = mHomeFeaturesFetcherProvider.get();
  }

  public static void injectMSubscriptionPlanFetcher(
      HomeFragment instance, Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider) {
    instance.mSubscriptionPlanFetcher = mSubscriptionPlanFetcherProvider.get();
  }

  public static void injectMZopimChatComposer(
      HomeFragment instance, Provider<ZopimChatComposer> mZopimChatComposerProvider) {
    instance.mZopimChatComposer = mZopimChatComposerProvider.get();
  }
}

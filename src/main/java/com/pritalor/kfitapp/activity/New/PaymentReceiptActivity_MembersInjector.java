/*
 * Copies the three dependencies from their providers into the activity's package-visible fields,
 * either all together through injectMembers or one at a time through the static helpers.
 * PaymentReceiptActivity's onCreate triggers injection through the application component before
 * setup uses these fields.
 */
package com.pritalor.kfitapp.activity.New;

import com.pritalor.kfitapp.logic.ZopimChatComposer;
import com.pritalor.kfitapp.network.SubscriptionPlanFetcher;
import com.pritalor.kfitapp.util.UserFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentReceiptActivity_MembersInjector
    implements MembersInjector<PaymentReceiptActivity> {
  /**
   * Providers are stored rather than values, so each injection asks them again.
   */
  private final Provider<UserFetcher> mUserFetcherProvider;

  private final Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider;

  private final Provider<ZopimChatComposer> mZopimChatComposerProvider;

  public PaymentReceiptActivity_MembersInjector(
      Provider<UserFetcher> mUserFetcherProvider,
      Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider,
      Provider<ZopimChatComposer> mZopimChatComposerProvider) {
    this.mUserFetcherProvider = mUserFetcherProvider;
    this.mSubscriptionPlanFetcherProvider = mSubscriptionPlanFetcherProvider;
    this.mZopimChatComposerProvider = mZopimChatComposerProvider;
  }

  /**
   * Factory form of the constructor, taking the same three providers.
   */
  public static MembersInjector<PaymentReceiptActivity> create(
      Provider<UserFetcher> mUserFetcherProvider,
      Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider,
      Provider<ZopimChatComposer> mZopimChatComposerProvider) {
    return new PaymentReceiptActivity_MembersInjector(
        mUserFetcherProvider, mSubscriptionPlanFetcherProvider, mZopimChatComposerProvider);
  }

  @Override
  public void injectMembers(PaymentReceiptActivity instance) {
    // A null instance is rejected up front with a clear message instead of failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets its own get() call; whether that returns a shared or a new object depends on
    // the provider's scope.
    instance.mUserFetcher = mUserFetcherProvider.get();
    instance.mSubscriptionPlanFetcher = mSubscriptionPlanFetcherProvider.get();
    instance.mZopimChatComposer = mZopimChatComposerProvider.get();
  }

  public static void injectMUserFetcher(
      PaymentReceiptActivity instance, Provider<UserFetcher> mUserFetcherProvider) {
    instance.mUserFetcher = mUserFetcherProvider.get();
  }

  public static void injectMSubscriptionPlanFetcher(
      PaymentReceiptActivity instance,
      Provider<SubscriptionPlanFetcher> mSubscriptionPlanFetcherProvider) {
    instance.mSubscriptionPlanFetcher = mSubscriptionPlanFetcherProvider.get();
  }

  public static void injectMZopimChatComposer(
      PaymentReceiptActivity instance, Provider<ZopimChatComposer> mZopimChatComposerProvider) {
    instance.mZopimChatComposer = mZopimChatComposerProvider.get();
  }
}

/*
 * Dagger members injector that fills FaqActivity's two @Inject fields from providers held since
 * construction. injectMembers sets both fields on a non-null instance, while the static inject
 * methods set one field each from a provider passed in.
 */
package com.pritalor.kfitapp.activity.New;

import com.pritalor.kfitapp.logic.ChatDepartmentFetcher;
import com.pritalor.kfitapp.logic.ZopimChatComposer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaqActivity_MembersInjector implements MembersInjector<FaqActivity> {
  private final Provider<ZopimChatComposer> mZopimChatComposerProvider;

  private final Provider<ChatDepartmentFetcher> mChatDepartmentFetcherProvider;

  /**
   * Takes the composer provider first and the department fetcher provider second; create uses the
   * same order.
   */
  public FaqActivity_MembersInjector(
      Provider<ZopimChatComposer> mZopimChatComposerProvider,
      Provider<ChatDepartmentFetcher> mChatDepartmentFetcherProvider) {
    this.mZopimChatComposerProvider = mZopimChatComposerProvider;
    this.mChatDepartmentFetcherProvider = mChatDepartmentFetcherProvider;
  }

  public static MembersInjector<FaqActivity> create(
      Provider<ZopimChatComposer> mZopimChatComposerProvider,
      Provider<ChatDepartmentFetcher> mChatDepartmentFetcherProvider) {
    return new FaqActivity_MembersInjector(
        mZopimChatComposerProvider, mChatDepartmentFetcherProvider);
  }

  @Override
  public void injectMembers(FaqActivity instance) {
    // A null instance fails here with a clear message instead of at the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether two activities share an object depends on how
    // the provider is bound.
    instance.mZopimChatComposer = mZopimChatComposerProvider.get();
    instance.mChatDepartmentFetcher = mChatDepartmentFetcherProvider.get();
  }

  public static void injectMZopimChatComposer(
      FaqActivity instance, Provider<ZopimChatComposer> mZopimChatComposerProvider) {
    instance.mZopimChatComposer = mZopimChatComposerProvider.get();
  }

  public static void injectMChatDepartmentFetcher(
      FaqActivity instance, Provider<ChatDepartmentFetcher> mChatDepartmentFetcherProvider) {
    instance.mChatDepartmentFetcher = mChatDepartmentFetcherProvider.get();
  }
}

/*
 * Sets NewCategoryIntroductionActivity's mUserFetcher from a Dagger provider, calling get() at
 * injection time. The static method sets the same field without an injector instance.
 */
package com.pritalor.kfitapp.activity.New;

import com.pritalor.kfitapp.util.UserFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewCategoryIntroductionActivity_MembersInjector implements MembersInjector<NewCategoryIntroductionActivity> {
  private final Provider<UserFetcher> mUserFetcherProvider;

  public NewCategoryIntroductionActivity_MembersInjector(Provider<UserFetcher> mUserFetcherProvider) {  
    this.mUserFetcherProvider = mUserFetcherProvider;
  }

  public static MembersInjector<NewCategoryIntroductionActivity> create(Provider<UserFetcher> mUserFetcherProvider) {  
      return new NewCategoryIntroductionActivity_MembersInjector(mUserFetcherProvider);
  }

  @Override
  public void injectMembers(NewCategoryIntroductionActivity instance) {  
    // A null target is rejected before the field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUserFetcher = mUserFetcherProvider.get();
  }

  public static void injectMUserFetcher(NewCategoryIntroductionActivity instance, Provider<UserFetcher> mUserFetcherProvider) {
    instance.mUserFetcher = mUserFetcherProvider.get();
  }
}

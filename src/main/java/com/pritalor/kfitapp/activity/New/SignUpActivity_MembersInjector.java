/*
 * Fills SignUpActivity's mUserFetcher field from a Provider. The constructor and create only store
 * the provider. injectMembers rejects a null activity before calling get, while the static
 * injectMUserFetcher sets the field from a provider the caller passes in.
 */
package com.pritalor.kfitapp.activity.New;

import com.pritalor.kfitapp.util.UserFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpActivity_MembersInjector implements MembersInjector<SignUpActivity> {
  private final Provider<UserFetcher> mUserFetcherProvider;

  public SignUpActivity_MembersInjector(Provider<UserFetcher> mUserFetcherProvider) {
    this.mUserFetcherProvider = mUserFetcherProvider;
  }

  public static MembersInjector<SignUpActivity> create(Provider<UserFetcher> mUserFetcherProvider) {
    return new SignUpActivity_MembersInjector(mUserFetcherProvider);
  }

  @Override
  public void injectMembers(SignUpActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on each injection, and whether it returns the same UserFetcher every time is
    // up to the provider.
    instance.mUserFetcher = mUserFetcherProvider.get();
  }

  public static void injectMUserFetcher(SignUpActivity instance, Provider<UserFetcher> mUserFetcherProvider) {
    // Unlike injectMembers, a null instance fails here on the field write, with no message.
    instance.mUserFetcher = mUserFetcherProvider.get();
  }
}

/*
 * Sets the presenter field of a PromoCodeActivity from a Provider, calling get() once per
 * injection, either through injectMembers or through the static helper.
 */
package com.pritalor.kfitapp.activity.New;

import com.pritalor.kfitapp.presenter.PromoCodePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PromoCodeActivity_MembersInjector implements MembersInjector<PromoCodeActivity> {
  private final Provider<PromoCodePresenter> mPromoCodePresenterProvider;

  public PromoCodeActivity_MembersInjector(Provider<PromoCodePresenter> mPromoCodePresenterProvider) {
    this.mPromoCodePresenterProvider = mPromoCodePresenterProvider;
  }

  public static MembersInjector<PromoCodeActivity> create(Provider<PromoCodePresenter> mPromoCodePresenterProvider) {
    return new PromoCodeActivity_MembersInjector(mPromoCodePresenterProvider);
  }

  @Override
  public void injectMembers(PromoCodeActivity instance) {
    // Only injectMembers checks for a null instance; the static helper below dereferences it
    // directly.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each get() returns a new presenter depends on the provider.
    instance.mPromoCodePresenter = mPromoCodePresenterProvider.get();
  }

  public static void injectMPromoCodePresenter(PromoCodeActivity instance, Provider<PromoCodePresenter> mPromoCodePresenterProvider) {
    instance.mPromoCodePresenter = mPromoCodePresenterProvider.get();
  }
}

/*
 * Supplies PromoCodePresenter instances to Dagger by passing four provided dependencies to
 * PromoCodeModule.providePromoCodePresenter. The constructor only stores the module and the
 * providers, and nothing is resolved until get runs. Each get pulls a fresh value from every
 * provider and makes a new call to the module. A null result from the module becomes a
 * NullPointerException instead of being handed to the caller.
 */
package com.pritalor.kfitapp.module;

import com.pritalor.kfitapp.analytics.PromoCodeAnalytics;
import com.pritalor.kfitapp.network.api.ApplyPromoCodeAPI;
import com.pritalor.kfitapp.network.api.PromoCodeAPI;
import com.pritalor.kfitapp.presenter.PromoCodePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PromoCodeModule_ProvidePromoCodePresenterFactory implements Factory<PromoCodePresenter> {
  private final PromoCodeModule module;
  private final Provider<String> cookieProvider;
  private final Provider<PromoCodeAPI> promoCodeAPIProvider;
  private final Provider<ApplyPromoCodeAPI> applyPromoCodeAPIProvider;
  private final Provider<PromoCodeAnalytics> promoCodeAnalyticsProvider;

  public PromoCodeModule_ProvidePromoCodePresenterFactory(PromoCodeModule module,
      Provider<String> cookieProvider, Provider<PromoCodeAPI> promoCodeAPIProvider,
      Provider<ApplyPromoCodeAPI> applyPromoCodeAPIProvider,
      Provider<PromoCodeAnalytics> promoCodeAnalyticsProvider) {
    this.module = module;
    this.cookieProvider = cookieProvider;
    this.promoCodeAPIProvider = promoCodeAPIProvider;
    this.applyPromoCodeAPIProvider = applyPromoCodeAPIProvider;
    this.promoCodeAnalyticsProvider = promoCodeAnalyticsProvider;
  }

  /**
   * Resolves the providers in argument order (cookie, promo code API, apply API, analytics) on
   * every call, so any reuse of instances comes from the providers themselves. checkNotNull throws
   * NullPointerException with the given message if the module returns null.
   */
  @Override public PromoCodePresenter get() {  
    return Preconditions.checkNotNull(
        module.providePromoCodePresenter(cookieProvider.get(), promoCodeAPIProvider.get(), applyPromoCodeAPIProvider.get(), promoCodeAnalyticsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PromoCodePresenter> create(PromoCodeModule module,
      Provider<String> cookieProvider, Provider<PromoCodeAPI> promoCodeAPIProvider,
      Provider<ApplyPromoCodeAPI> applyPromoCodeAPIProvider,
      Provider<PromoCodeAnalytics> promoCodeAnalyticsProvider) {  
    return new PromoCodeModule_ProvidePromoCodePresenterFactory(module, cookieProvider, promoCodeAPIProvider, applyPromoCodeAPIProvider, promoCodeAnalyticsProvider);
  }

  /** Proxies {@link PromoCodeModule#providePromoCodePresenter(String, PromoCodeAPI, ApplyPromoCodeAPI, PromoCodeAnalytics)}. */
  public static PromoCodePresenter proxyProvidePromoCodePresenter(PromoCodeModule instance,
      String cookie, PromoCodeAPI promoCodeAPI, ApplyPromoCodeAPI applyPromoCodeAPI,
      PromoCodeAnalytics promoCodeAnalytics) {  
    // Calls the module directly with arguments the caller has already built, skipping both the
    // providers and the null check that get applies.
    return instance.providePromoCodePresenter(cookie, promoCodeAPI, applyPromoCodeAPI, promoCodeAnalytics);
  }
}

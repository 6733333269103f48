/*
 * Supplies PromoCodeAnalytics from PromoCodeModule.providePromoCodeAnalytics. That method needs no
 * inputs, so the factory holds only the module.
 */
package com.pritalor.kfitapp.module;

import com.pritalor.kfitapp.analytics.PromoCodeAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PromoCodeModule_ProvidePromoCodeAnalyticsFactory implements Factory<PromoCodeAnalytics> {
  private final PromoCodeModule module;

  public PromoCodeModule_ProvidePromoCodeAnalyticsFactory(PromoCodeModule module) {
    this.module = module;
  }

  @Override
  public PromoCodeAnalytics get() {
    // Each call gets a new PromoCodeAnalyticsImpl from the module. A null return throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.providePromoCodeAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PromoCodeAnalytics> create(PromoCodeModule module) {
    return new PromoCodeModule_ProvidePromoCodeAnalyticsFactory(module);
  }

  /** Proxies {@link PromoCodeModule#providePromoCodeAnalytics()}. */
  public static PromoCodeAnalytics proxyProvidePromoCodeAnalytics(PromoCodeModule instance) {
    // Skips the null check that get() applies.
    return instance.providePromoCodeAnalytics();
  }
}

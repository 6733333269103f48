/*
 * Supplies a PromoCodeAPI through PromoCodeModule.providePromoCodeAPI, reading the kfit Retrofit
 * from the stored provider only when get() runs.
 */
package com.pritalor.kfitapp.module;

import com.pritalor.kfitapp.network.api.PromoCodeAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PromoCodeModule_ProvidePromoCodeAPIFactory implements Factory<PromoCodeAPI> {
  private final PromoCodeModule module;
  private final Provider<Retrofit> retrofitProvider;

  public PromoCodeModule_ProvidePromoCodeAPIFactory(PromoCodeModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PromoCodeAPI get() {
    // There is no caching: each call asks the provider again and creates another Retrofit proxy. A
    // null result becomes a NullPointerException.
    return Preconditions.checkNotNull(module.providePromoCodeAPI(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PromoCodeAPI> create(PromoCodeModule module, Provider<Retrofit> retrofitProvider) {
    return new PromoCodeModule_ProvidePromoCodeAPIFactory(module, retrofitProvider);
  }

  /** Proxies {@link PromoCodeModule#providePromoCodeAPI(Retrofit)}. */
  public static PromoCodeAPI proxyProvidePromoCodeAPI(PromoCodeModule instance, Retrofit retrofit) {
    // Passes the given Retrofit straight to the module, and the result is not null-checked.
    return instance.providePromoCodeAPI(retrofit);
  }
}

/*
 * Supplies an ApplyPromoCodeAPI by passing a Retrofit from the stored provider to
 * PromoCodeModule.provideApplyPromoCodeAPI, which creates the service on it. The module asks for
 * the kfit-qualified Retrofit, so that is the instance the provider should hold.
 */
package com.pritalor.kfitapp.module;

import com.pritalor.kfitapp.network.api.ApplyPromoCodeAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PromoCodeModule_ProvideApplyPromoCodeAPIFactory implements Factory<ApplyPromoCodeAPI> {
  private final PromoCodeModule module;
  private final Provider<Retrofit> retrofitProvider;

  public PromoCodeModule_ProvideApplyPromoCodeAPIFactory(PromoCodeModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApplyPromoCodeAPI get() {
    // Rebuilds the service proxy on every call. A null from the module throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideApplyPromoCodeAPI(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApplyPromoCodeAPI> create(PromoCodeModule module, Provider<Retrofit> retrofitProvider) {
    return new PromoCodeModule_ProvideApplyPromoCodeAPIFactory(module, retrofitProvider);
  }

  /** Proxies {@link PromoCodeModule#provideApplyPromoCodeAPI(Retrofit)}. */
  public static ApplyPromoCodeAPI proxyProvideApplyPromoCodeAPI(PromoCodeModule instance, Retrofit retrofit) {
    // Makes the same module call without the null check.
    return instance.provideApplyPromoCodeAPI(retrofit);
  }
}

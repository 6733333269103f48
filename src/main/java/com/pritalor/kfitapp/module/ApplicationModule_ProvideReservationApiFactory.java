/*
 * Dagger Factory that yields ReservationAPI by giving a Retrofit from its provider to
 * ApplicationModule.provideReservationApi.
 */
package com.pritalor.kfitapp.module;

import com.pritalor.kfitapp.network.api.ReservationAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideReservationApiFactory
  implements Factory<ReservationAPI>
{
  private final ApplicationModule module;
  /**
   * Queried on every get(); this class keeps no reference to the Retrofit it receives.
   */
  private final Provider<Retrofit> retrofitProvider;
  
  public ApplicationModule_ProvideReservationApiFactory(ApplicationModule module, Provider<Retrofit> retrofitProvider)
  {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }
  
  @Override
  public ReservationAPI get()
  {
    // A fresh ReservationAPI comes from Retrofit.create on each call, and a null result fails fast
    // with a NullPointerException.
    return Preconditions.checkNotNull(this.module.provideReservationApi(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<ReservationAPI> create(ApplicationModule module, Provider<Retrofit> retrofitProvider)
  {
    return new ApplicationModule_ProvideReservationApiFactory(module, retrofitProvider);
  }
  
  /**
   * Calls the module with the given Retrofit, without the null check.
   */
  public static ReservationAPI proxyProvideReservationApi(ApplicationModule instance, Retrofit retrofit)
  {
    return instance.provideReservationApi(retrofit);
  }
}

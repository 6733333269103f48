/*
 * Dagger Factory that produces SubscriptionAPI by passing a Retrofit from its provider to
 * ApplicationModule.provideSubscriptionAPI.
 */
package com.pritalor.kfitapp.module;

import com.pritalor.kfitapp.network.api.SubscriptionAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideSubscriptionAPIFactory
  implements Factory<SubscriptionAPI>
{
  private final ApplicationModule module;
  /**
   * The Retrofit is fetched anew on every get() and is not stored.
   */
  private final Provider<Retrofit> retrofitProvider;
  
  public ApplicationModule_ProvideSubscriptionAPIFactory(ApplicationModule module, Provider<Retrofit> retrofitProvider)
  {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }
  
  @Override
  public SubscriptionAPI get()
  {
    // Each call creates a new SubscriptionAPI through Retrofit.create; a null result throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(this.module.provideSubscriptionAPI(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<SubscriptionAPI> create(ApplicationModule module, Provider<Retrofit> retrofitProvider)
  {
    return new ApplicationModule_ProvideSubscriptionAPIFactory(module, retrofitProvider);
  }
  
  /**
   * Same module call with a caller-supplied Retrofit and no null check.
   */
  public static SubscriptionAPI proxyProvideSubscriptionAPI(ApplicationModule instance, Retrofit retrofit)
  {
    return instance.provideSubscriptionAPI(retrofit);
  }
}

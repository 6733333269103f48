/*
 * Dagger Factory that builds a SubscriptionPlanFetcher from a Context and a SubscriptionAPI, both
 * pulled from providers, through ApplicationModule.provideSubscriptionPlanFetcher.
 */
package com.pritalor.kfitapp.module;

import android.content.Context;

import com.pritalor.kfitapp.network.SubscriptionPlanFetcher;
import com.pritalor.kfitapp.network.api.SubscriptionAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSubscriptionPlanFetcherFactory
  implements Factory<SubscriptionPlanFetcher>
{
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;
  /**
   * Both providers are called on each get(), Context first and then SubscriptionAPI.
   */
  private final Provider<SubscriptionAPI> subscriptionAPIProvider;
  
  public ApplicationModule_ProvideSubscriptionPlanFetcherFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<SubscriptionAPI> subscriptionAPIProvider)
  {
    this.module = module;
    this.contextProvider = contextProvider;
    this.subscriptionAPIProvider = subscriptionAPIProvider;
  }
  
  @Override
  public SubscriptionPlanFetcher get()
  {
    // Nothing is cached here: each call constructs a new SubscriptionPlanFetcher, and a null
    // return raises a NullPointerException with this message.
    return Preconditions.checkNotNull(this.module.provideSubscriptionPlanFetcher(this.contextProvider.get(), this.subscriptionAPIProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  /**
   * Static entry point equivalent to the constructor, for use where a Factory is expected.
   */
  public static Factory<SubscriptionPlanFetcher> create(ApplicationModule module, Provider<Context> contextProvider, Provider<SubscriptionAPI> subscriptionAPIProvider)
  {
    return new ApplicationModule_ProvideSubscriptionPlanFetcherFactory(module, contextProvider, subscriptionAPIProvider);
  }
  
  /**
   * Calls the module directly with the given arguments and skips the null check.
   */
  public static SubscriptionPlanFetcher proxyProvideSubscriptionPlanFetcher(ApplicationModule instance, Context context, SubscriptionAPI subscriptionAPI)
  {
    return instance.provideSubscriptionPlanFetcher(context, subscriptionAPI);
  }
}

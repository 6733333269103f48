/*
 * Dagger Factory that builds a ChatDepartmentFetcher by handing a Retrofit from its provider to
 * ApplicationModule.provideChatDepartmentFetcher.
 */
package com.pritalor.kfitapp.module;

import com.pritalor.kfitapp.logic.ChatDepartmentFetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideChatDepartmentFetcherFactory
  implements Factory<ChatDepartmentFetcher>
{
  private final ApplicationModule module;
  /**
   * Supplies the Retrofit that the module turns into ChatDepartmentAPI; which instance arrives
   * depends on how this factory is wired, not on anything in this class.
   */
  private final Provider<Retrofit> retrofitProvider;
  
  public ApplicationModule_ProvideChatDepartmentFetcherFactory(ApplicationModule module, Provider<Retrofit> retrofitProvider)
  {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }
  
  @Override
  public ChatDepartmentFetcher get()
  {
    // Nothing is cached: every get() fetches a Retrofit and builds a new fetcher, and a null
    // result throws a NullPointerException.
    return Preconditions.checkNotNull(this.module.provideChatDepartmentFetcher(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<ChatDepartmentFetcher> create(ApplicationModule module, Provider<Retrofit> retrofitProvider)
  {
    return new ApplicationModule_ProvideChatDepartmentFetcherFactory(module, retrofitProvider);
  }
  
  public static ChatDepartmentFetcher proxyProvideChatDepartmentFetcher(ApplicationModule instance, Retrofit retrofit)
  {
    return instance.provideChatDepartmentFetcher(retrofit);
  }
}

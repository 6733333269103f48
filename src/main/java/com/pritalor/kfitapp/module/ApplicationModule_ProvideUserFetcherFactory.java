/*
 * Supplies a UserFetcher by passing a UserAPI from the stored provider into
 * ApplicationModule.provideUserFetcher. The fetcher's input is resolved when get() runs, not when
 * the factory is constructed.
 */
package com.pritalor.kfitapp.module;

import com.pritalor.kfitapp.network.api.UserAPI;
import com.pritalor.kfitapp.util.UserFetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUserFetcherFactory implements Factory<UserFetcher> {
  private final ApplicationModule module;
  private final Provider<UserAPI> apiProvider;

  public ApplicationModule_ProvideUserFetcherFactory(ApplicationModule module, Provider<UserAPI> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public UserFetcher get() {
    // apiProvider.get() runs before each module call. A null fetcher is turned into a
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideUserFetcher(apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserFetcher> create(ApplicationModule module, Provider<UserAPI> apiProvider) {
    return new ApplicationModule_ProvideUserFetcherFactory(module, apiProvider);
  }

  /** Proxies {@link ApplicationModule#provideUserFetcher(UserAPI)}. */
  public static UserFetcher proxyProvideUserFetcher(ApplicationModule instance, UserAPI api) {
    // Passes api straight through, so neither a null api nor a null result is checked here.
    return instance.provideUserFetcher(api);
  }
}

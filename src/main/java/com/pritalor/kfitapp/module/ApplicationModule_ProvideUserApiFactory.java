/*
 * Lets the dependency graph obtain a UserAPI by passing a Retrofit from the stored provider to
 * ApplicationModule.provideUserApi on each get().
 */
package com.pritalor.kfitapp.module;

import com.pritalor.kfitapp.network.api.UserAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideUserApiFactory implements Factory<UserAPI> {
  private final ApplicationModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ApplicationModule_ProvideUserApiFactory(ApplicationModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserAPI get() {
    // Nothing is cached here, so every call asks the provider and the module again. A null return
    // throws NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNull(module.provideUserApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserAPI> create(ApplicationModule module, Provider<Retrofit> retrofitProvider) {
    return new ApplicationModule_ProvideUserApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link ApplicationModule#provideUserApi(Retrofit)}. */
  public static UserAPI proxyProvideUserApi(ApplicationModule instance, Retrofit retrofit) {
    // Unlike get(), this path applies no null check to the result.
    return instance.provideUserApi(retrofit);
  }
}

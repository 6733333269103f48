/*
 * Adapts ApplicationModule.provideUpdateUserLocationAPI to the Factory interface so the dependency
 * graph can obtain an UpdateUserLocationAPI on demand. Each get() pulls a Retrofit from the stored
 * provider, hands it to the module method and rejects a null result. The static proxy makes the
 * same module call without that null check.
 */
package com.pritalor.kfitapp.module;

import com.pritalor.kfitapp.network.api.UpdateUserLocationAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_ProvideUpdateUserLocationAPIFactory implements Factory<UpdateUserLocationAPI> {
  private final ApplicationModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ApplicationModule_ProvideUpdateUserLocationAPIFactory(ApplicationModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UpdateUserLocationAPI get() {
    // Calls retrofitProvider.get() again on every invocation. A null from the module throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideUpdateUserLocationAPI(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UpdateUserLocationAPI> create(ApplicationModule module, Provider<Retrofit> retrofitProvider) {
    return new ApplicationModule_ProvideUpdateUserLocationAPIFactory(module, retrofitProvider);
  }

  /** Proxies {@link ApplicationModule#provideUpdateUserLocationAPI(Retrofit)}. */
  public static UpdateUserLocationAPI proxyProvideUpdateUserLocationAPI(ApplicationModule instance, Retrofit retrofit) {
    return instance.provideUpdateUserLocationAPI(retrofit);
  }
}

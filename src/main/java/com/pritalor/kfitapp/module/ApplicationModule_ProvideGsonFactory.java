/*
 * Supplies the Gson from ApplicationModule.provideGson on each get() and fails with a
 * NullPointerException if the module returns null.
 */
package com.pritalor.kfitapp.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideGsonFactory implements Factory<Gson> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideGsonFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(ApplicationModule module) {
    return new ApplicationModule_ProvideGsonFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideGson()}. */
  public static Gson proxyProvideGson(ApplicationModule instance) {
    // Unlike get(), this passes a null from the module straight through.
    return instance.provideGson();
  }
}

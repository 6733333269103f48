/*
 * Supplies a DataController by calling ApplicationModule.provideApplication on every get(), with
 * no caching of its own, and rejects a null result with a NullPointerException. The static proxy
 * calls the same method without that check.
 */
package com.pritalor.kfitapp.module;

import com.pritalor.kfitapp.DataController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationFactory implements Factory<DataController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DataController get() {
    // Any single-instance behaviour must come from the module or from whatever wraps this factory.
    return Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideApplication()}. */
  public static DataController proxyProvideApplication(ApplicationModule instance) {
    return instance.provideApplication();
  }
}

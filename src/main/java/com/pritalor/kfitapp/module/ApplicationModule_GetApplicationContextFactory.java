/*
 * Dagger Factory that yields the Context by passing the provided DataController to
 * ApplicationModule.getApplicationContext on each get() call.
 */
package com.pritalor.kfitapp.module;

import android.content.Context;

import com.pritalor.kfitapp.DataController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_GetApplicationContextFactory
  implements Factory<Context>
{
  private final ApplicationModule module;
  private final Provider<DataController> dataControllerProvider;
  
  public ApplicationModule_GetApplicationContextFactory(ApplicationModule module, Provider<DataController> dataControllerProvider)
  {
    this.module = module;
    this.dataControllerProvider = dataControllerProvider;
  }
  
  @Override
  public Context get()
  {
    // Asks the provider for the DataController on each call, then rejects a null result with a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(this.module.getApplicationContext(this.dataControllerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<Context> create(ApplicationModule module, Provider<DataController> dataControllerProvider)
  {
    return new ApplicationModule_GetApplicationContextFactory(module, dataControllerProvider);
  }
  
  /**
   * Calls the module method directly, skipping both the provider and the null check that get()
   * applies.
   */
  public static Context proxyGetApplicationContext(ApplicationModule instance, DataController controller)
  {
    return instance.getApplicationContext(controller);
  }
}

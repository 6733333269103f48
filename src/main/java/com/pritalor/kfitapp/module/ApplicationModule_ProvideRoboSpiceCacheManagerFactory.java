/*
 * Dagger Factory that supplies the RoboSpice CacheManager by passing the DataController and Gson
 * from its providers to ApplicationModule.provideRoboSpiceCacheManager.
 */
package com.pritalor.kfitapp.module;

import com.google.gson.Gson;
import com.pritalor.kfitapp.DataController;
import com.octo.android.robospice.persistence.CacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRoboSpiceCacheManagerFactory
  implements Factory<CacheManager>
{
  private final ApplicationModule module;
  private final Provider<DataController> dataControllerProvider;
  /**
   * Supplies the Gson that the persister's converter uses.
   */
  private final Provider<Gson> gsonProvider;
  
  public ApplicationModule_ProvideRoboSpiceCacheManagerFactory(ApplicationModule module, Provider<DataController> dataControllerProvider, Provider<Gson> gsonProvider)
  {
    this.module = module;
    this.dataControllerProvider = dataControllerProvider;
    this.gsonProvider = gsonProvider;
  }
  
  @Override
  public CacheManager get()
  {
    // Each call builds a new CacheManager with its own persister. If the module hits an exception
    // it throws IllegalStateException instead, so the null check here only guards against a null
    // return.
    return Preconditions.checkNotNull(this.module.provideRoboSpiceCacheManager(this.dataControllerProvider.get(), this.gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<CacheManager> create(ApplicationModule module, Provider<DataController> dataControllerProvider, Provider<Gson> gsonProvider)
  {
    return new ApplicationModule_ProvideRoboSpiceCacheManagerFactory(module, dataControllerProvider, gsonProvider);
  }
  
  /**
   * Direct call without the providers or the null check; the same IllegalStateException path still
   * applies.
   */
  public static CacheManager proxyProvideRoboSpiceCacheManager(ApplicationModule instance, DataController context, Gson gson)
  {
    return instance.provideRoboSpiceCacheManager(context, gson);
  }
}

/*
 * Dagger Factory for the Func2 that turns a Location and a City into a LatLng; it needs nothing
 * beyond the module itself.
 */
package com.pritalor.kfitapp.module;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.pritalor.kfitapp.model.City;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.functions.Func2;

public final class ApplicationModule_GetLatLngParamsGeneratorFactory
  implements Factory<Func2<Location, City, LatLng>>
{
  private final ApplicationModule module;
  
  public ApplicationModule_GetLatLngParamsGeneratorFactory(ApplicationModule module)
  {
    this.module = module;
  }
  
  @Override
  public Func2<Location, City, LatLng> get()
  {
    // Each call runs the module method again, which constructs a new LatLngParamsGenerator; a null
    // result fails with a NullPointerException.
    return Preconditions.checkNotNull(this.module.getLatLngParamsGenerator(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<Func2<Location, City, LatLng>> create(ApplicationModule module)
  {
    return new ApplicationModule_GetLatLngParamsGeneratorFactory(module);
  }
  
  /**
   * Bypasses the null check.
   */
  public static Func2<Location, City, LatLng> proxyGetLatLngParamsGenerator(ApplicationModule instance)
  {
    return instance.getLatLngParamsGenerator();
  }
}

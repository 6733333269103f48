/*
 * Supplies the function that maps a device Location to an Observable of
 * UpdateUserLocationResponse; ApplicationModule.provideUserLocationSender builds it from a Context
 * and an UpdateUserLocationAPI. Both inputs come from separate providers that are read only when
 * get() runs, so nothing is built when the factory is constructed. The static proxy builds the
 * same function without the null check.
 */
package com.pritalor.kfitapp.module;

import android.content.Context;
import android.location.Location;

import com.pritalor.kfitapp.network.api.UpdateUserLocationAPI;
import com.pritalor.kfitapp.network.pojo.response.UpdateUserLocationResponse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Observable;
import rx.functions.Func1;

public final class ApplicationModule_ProvideUserLocationSenderFactory implements Factory<Func1<Location, Observable<UpdateUserLocationResponse>>> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;
  private final Provider<UpdateUserLocationAPI> updateUserLocationAPIProvider;

  public ApplicationModule_ProvideUserLocationSenderFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<UpdateUserLocationAPI> updateUserLocationAPIProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.updateUserLocationAPIProvider = updateUserLocationAPIProvider;
  }

  @Override
  public Func1<Location, Observable<UpdateUserLocationResponse>> get() {
    // The Context is fetched before the API, matching the module method's parameter order. A null
    // function from the module throws NullPointerException.
    return Preconditions.checkNotNull(module.provideUserLocationSender(contextProvider.get(), updateUserLocationAPIProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the factory typed as Factory, so callers see only its get() method.
   */
  public static Factory<Func1<Location, Observable<UpdateUserLocationResponse>>> create(ApplicationModule module, Provider<Context> contextProvider, Provider<UpdateUserLocationAPI> updateUserLocationAPIProvider) {
    return new ApplicationModule_ProvideUserLocationSenderFactory(module, contextProvider, updateUserLocationAPIProvider);
  }

  /** Proxies {@link ApplicationModule#provideUserLocationSender(Context, UpdateUserLocationAPI)}. */
  public static Func1<Location, Observable<UpdateUserLocationResponse>> proxyProvideUserLocationSender(ApplicationModule instance, Context context, UpdateUserLocationAPI api) {
    return instance.provideUserLocationSender(context, api);
  }
}

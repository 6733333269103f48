/*
 * Provides a cookie String by resolving a Context and passing it to PromoCodeModule.cookie on
 * every get(). get() refuses a null cookie with a NullPointerException, so the module must return
 * a non-null value wherever this factory is used; the proxy has no such check.
 */
package com.pritalor.kfitapp.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PromoCodeModule_CookieFactory implements Factory<String> {
  private final PromoCodeModule module;
  private final Provider<Context> contextProvider;

  public PromoCodeModule_CookieFactory(PromoCodeModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The Context lookup and the cookie call both happen at injection time, not when the factory
    // is created.
    return Preconditions.checkNotNull(module.cookie(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(PromoCodeModule module, Provider<Context> contextProvider) {
    return new PromoCodeModule_CookieFactory(module, contextProvider);
  }

  /** Proxies {@link PromoCodeModule#cookie(Context)}. */
  public static String proxyCookie(PromoCodeModule instance, Context context) {
    return instance.cookie(context);
  }
}

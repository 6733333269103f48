/*
 * Dagger factory for the unscoped SearchEventsAnalytics binding: each get asks SearchModule for a
 * new object and rejects a null result with a NullPointerException.
 */
package com.pritalor.kfitapp.module;

import com.pritalor.kfitapp.analytics.SearchEventsAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchModule_ProvideSearchEventsFactory implements Factory<SearchEventsAnalytics> {
  private final SearchModule module;

  public SearchModule_ProvideSearchEventsFactory(SearchModule module) {  
    this.module = module;
  }

  @Override public SearchEventsAnalytics get() {  
    return Preconditions.checkNotNull(
        module.provideSearchEvents(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point for wiring the factory; it only wraps the module and resolves nothing.
   */
  public static Factory<SearchEventsAnalytics> create(SearchModule module) {  
    return new SearchModule_ProvideSearchEventsFactory(module);
  }

  /** Proxies {@link SearchModule#provideSearchEvents()}. */
  public static SearchEventsAnalytics proxyProvideSearchEvents(SearchModule instance) {  
    // Bypasses the factory and its null check, calling the module method on the given instance.
    return instance.provideSearchEvents();
  }
}

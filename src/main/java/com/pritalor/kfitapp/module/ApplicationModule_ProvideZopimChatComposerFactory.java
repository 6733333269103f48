/*
 * Supplies a ZopimChatComposer by passing the ChatDepartmentFetcher from the stored provider to
 * ApplicationModule.provideZopimChatComposer. The fetcher is resolved at each get(), not when the
 * factory is built, and the module's result must be non-null.
 */
package com.pritalor.kfitapp.module;

import com.pritalor.kfitapp.logic.ChatDepartmentFetcher;
import com.pritalor.kfitapp.logic.ZopimChatComposer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideZopimChatComposerFactory implements Factory<ZopimChatComposer> {
  private final ApplicationModule module;
  private final Provider<ChatDepartmentFetcher> chatDepartmentFetcherProvider;

  public ApplicationModule_ProvideZopimChatComposerFactory(ApplicationModule module, Provider<ChatDepartmentFetcher> chatDepartmentFetcherProvider) {
    this.module = module;
    this.chatDepartmentFetcherProvider = chatDepartmentFetcherProvider;
  }

  @Override
  public ZopimChatComposer get() {
    // A null composer from the module surfaces here as a NullPointerException carrying this
    // message, so it never reaches the injection site.
    return Preconditions.checkNotNull(module.provideZopimChatComposer(chatDepartmentFetcherProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ZopimChatComposer> create(ApplicationModule module, Provider<ChatDepartmentFetcher> chatDepartmentFetcherProvider) {
    return new ApplicationModule_ProvideZopimChatComposerFactory(module, chatDepartmentFetcherProvider);
  }

  /** Proxies {@link ApplicationModule#provideZopimChatComposer(ChatDepartmentFetcher)}. */
  public static ZopimChatComposer proxyProvideZopimChatComposer(ApplicationModule instance, ChatDepartmentFetcher fetcher) {
    // Calls the module directly with the caller's fetcher and applies no null check.
    return instance.provideZopimChatComposer(fetcher);
  }
}

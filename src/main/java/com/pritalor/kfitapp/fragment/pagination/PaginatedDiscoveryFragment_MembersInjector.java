/*
 * Supplies a PaginatedDiscoveryFragment with its DisplayDateFormatter through Dagger's
 * MembersInjector contract. The provider is held from construction or create(). injectMembers
 * rejects a null fragment and then assigns a value taken from the provider. The static
 * injectMDisplayDateFormatter makes the same assignment for a given fragment and provider, without
 * the null check.
 */
package com.pritalor.kfitapp.fragment.pagination;

import com.pritalor.kfitapp.logic.DisplayDateFormatter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaginatedDiscoveryFragment_MembersInjector
    implements MembersInjector<PaginatedDiscoveryFragment> {
  private final Provider<DisplayDateFormatter> mDisplayDateFormatterProvider;

  public PaginatedDiscoveryFragment_MembersInjector(
      Provider<DisplayDateFormatter> mDisplayDateFormatterProvider) {
    this.mDisplayDateFormatterProvider = mDisplayDateFormatterProvider;
  }

  public static MembersInjector<PaginatedDiscoveryFragment> create(
      Provider<DisplayDateFormatter> mDisplayDateFormatterProvider) {
    return new PaginatedDiscoveryFragment_MembersInjector(mDisplayDateFormatterProvider);
  }

  @Override
  public void injectMembers(PaginatedDiscoveryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new get() runs on every injection, so whether fragments share one formatter depends on how
    // the provider is scoped.
    instance.mDisplayDateFormatter = mDisplayDateFormatterProvider.get();
  }

  public static void injectMDisplayDateFormatter(
      PaginatedDiscoveryFragment instance,
      Provider<DisplayDateFormatter> mDisplayDateFormatterProvider) {
    instance.mDisplayDateFormatter = mDisplayDateFormatterProvider.get();
  }
}

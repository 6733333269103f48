/*
 * Sets the injected ReservationAPI field of a ClassReminderService from a Dagger provider. This
 * happens through injectMembers on a given instance, or through the static helper that takes the
 * provider directly. The provider's get() is called on each injection.
 */
package com.pritalor.kfitapp.service;

import com.pritalor.kfitapp.network.api.ReservationAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassReminderService_MembersInjector
    implements MembersInjector<ClassReminderService> {

  private final Provider<ReservationAPI> mReservationAPIProvider;

  public ClassReminderService_MembersInjector(
      Provider<ReservationAPI> mReservationAPIProvider) {
    this.mReservationAPIProvider = mReservationAPIProvider;
  }

  public static MembersInjector<ClassReminderService> create(
      Provider<ReservationAPI> mReservationAPIProvider) {
    return new ClassReminderService_MembersInjector(mReservationAPIProvider);
  }

  @Override public void injectMembers(ClassReminderService instance) {
    // Fails fast on a null target instead of assigning the field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mReservationAPI = mReservationAPIProvider.get();
  }

  public static void injectMReservationAPI(
      ClassReminderService instance, Provider<ReservationAPI> mReservationAPIProvider) {
    instance.mReservationAPI = mReservationAPIProvider.get();
  }
}

/*
 * Fills the activity's location-to-coordinates function from a Provider. injectMembers throws a
 * NullPointerException for a null activity and then assigns the provider's value to
 * mLatLngParamsGenerator; the static helper makes the same assignment without the null check. Both
 * write the field directly, so it must stay visible in the package.
 */
package com.pritalor.kfitapp.activity.New;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.pritalor.kfitapp.model.City;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.functions.Func2;

public final class PartnerScheduleActivity_MembersInjector implements MembersInjector<PartnerScheduleActivity> {
  private final Provider<Func2<Location, City, LatLng>> mLatLngParamsGeneratorProvider;

  public PartnerScheduleActivity_MembersInjector(
      Provider<Func2<Location, City, LatLng>> mLatLngParamsGeneratorProvider) {
    this.mLatLngParamsGeneratorProvider = mLatLngParamsGeneratorProvider;
  }

  public static MembersInjector<PartnerScheduleActivity> create(
      Provider<Func2<Location, City, LatLng>> mLatLngParamsGeneratorProvider) {
    return new PartnerScheduleActivity_MembersInjector(mLatLngParamsGeneratorProvider);
  }

  @Override
  public void injectMembers(PartnerScheduleActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every call, so whether activities share one function depends on
    // how the provider is scoped.
    instance.mLatLngParamsGenerator = mLatLngParamsGeneratorProvider.get();
  }

  public static void injectMLatLngParamsGenerator(
      PartnerScheduleActivity instance,
      Provider<Func2<Location, City, LatLng>> mLatLngParamsGeneratorProvider) {
    instance.mLatLngParamsGenerator = mLatLngParamsGeneratorProvider.get();
  }
}

/*
 * Members injector for DiscoveryTabFragment that keeps a provider of the
 * location-and-city-to-LatLng function. On injectMembers, it writes the provider's value into the
 * fragment's mLatLngParamsGenerator field and throws NullPointerException for a null target. The
 * static injectMLatLngParamsGenerator sets the same field without that null check.
 */
package com.pritalor.kfitapp.fragment;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.pritalor.kfitapp.model.City;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.functions.Func2;

public final class DiscoveryTabFragment_MembersInjector implements MembersInjector<DiscoveryTabFragment> {
    private final Provider<Func2<Location, City, LatLng>> mLatLngParamsGeneratorProvider;

    public DiscoveryTabFragment_MembersInjector(Provider<Func2<Location, City, LatLng>> mLatLngParamsGeneratorProvider) {
        this.mLatLngParamsGeneratorProvider = mLatLngParamsGeneratorProvider;
    }

    public static MembersInjector<DiscoveryTabFragment> create(Provider<Func2<Location, City, LatLng>> mLatLngParamsGeneratorProvider) {
        return new DiscoveryTabFragment_MembersInjector(mLatLngParamsGeneratorProvider);
    }

    @Override
    public void injectMembers(DiscoveryTabFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Direct field access works because the injector shares the fragment's package and the
        // field has no private modifier.
        instance.mLatLngParamsGenerator = mLatLngParamsGeneratorProvider.get();
    }

    public static void injectMLatLngParamsGenerator(DiscoveryTabFragment instance, Provider<Func2<Location, City, LatLng>> mLatLngParamsGeneratorProvider) {
        instance.mLatLngParamsGenerator = mLatLngParamsGeneratorProvider.get();
    }
}

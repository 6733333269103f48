/*
 * Combines an optional device location and the user's city into one map coordinate, as an RxJava
 * two-argument function. A device fix wins; otherwise the city's coordinate string is parsed, and
 * if neither gives coordinates the result is (0, 0). Each call also records in
 * FilterFragment.HAS_DEVICE_LOCATION which source was used.
 */
package com.pritalor.kfitapp.network;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.pritalor.kfitapp.fragment.FilterFragment;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.Coordinates;
import com.pritalor.kfitapp.util.LocationUtil;

import rx.functions.Func2;

public class LatLngParamsGenerator implements Func2<Location, City, LatLng> {

    @Override
    public LatLng call(Location deviceLocation, City userCity) {
        // These zero defaults remain when both sources are missing, so callers get LatLng(0, 0)
        // rather than null.
        double latitude = 0;
        double longitude = 0;
        if (deviceLocation != null) {
            latitude = deviceLocation.getLatitude();
            longitude = deviceLocation.getLongitude();
            FilterFragment.HAS_DEVICE_LOCATION = true;
        } else {
            // No device location: fall back to the user's city coordinates
            FilterFragment.HAS_DEVICE_LOCATION = false;
            Coordinates coordinates = null;
            if (userCity != null) {
                String locationString = userCity.getCoordinates();
                coordinates = LocationUtil.fromCoordinatesString(locationString);
            }

            // Null here covers both a missing city and a coordinate string that LocationUtil
            // returned as null.
            if (coordinates != null) {
                latitude = coordinates.getLat();
                longitude = coordinates.getLng();
            }
        }
        return new LatLng(latitude, longitude);
    }
}

// Stand-in for Play services' Place (play-services-places is not served): a named position.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    private final CharSequence mName;
    private final LatLng mLatLng;

    public Place(CharSequence name, LatLng latLng) {
        mName = name;
        mLatLng = latLng;
    }

    public CharSequence getName() {
        return mName;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}

// Stand-in for Play services' PlaceAutocomplete (play-services-places is not served): its Intent
// opens PlaceAutocompleteActivity, where a place name and position are typed in.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;

    public static final String EXTRA_NAME = "place_name";
    public static final String EXTRA_LATITUDE = "place_latitude";
    public static final String EXTRA_LONGITUDE = "place_longitude";

    private PlaceAutocomplete() {
    }

    /**
     * Reads the place from the screen's result Intent.
     */
    public static Place getPlace(Context context, Intent intent) {
        return new Place(intent.getStringExtra(EXTRA_NAME),
                new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0),
                        intent.getDoubleExtra(EXTRA_LONGITUDE, 0)));
    }

    public static class IntentBuilder {
        private LatLngBounds mBoundsBias;

        public IntentBuilder(int mode) {
        }

        /**
         * The screen starts with the centre of the bounds as its position.
         */
        public IntentBuilder setBoundsBias(LatLngBounds bounds) {
            mBoundsBias = bounds;
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(activity, PlaceAutocompleteActivity.class);
            if (mBoundsBias != null) {
                LatLng center = mBoundsBias.getCenter();
                intent.putExtra(EXTRA_LATITUDE, center.latitude);
                intent.putExtra(EXTRA_LONGITUDE, center.longitude);
            }
            return intent;
        }
    }
}

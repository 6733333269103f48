// Stand-in for the Maps SDK's BitmapDescriptor (play-services-maps for the support library is not
// served): names the drawable resource of a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }
}

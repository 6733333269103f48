// Stand-in for the Maps SDK's CameraUpdate (play-services-maps for the support library is not
// served): a move of the camera to a target, optionally with a new zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng mTarget;
    /**
     * NaN keeps the current zoom.
     */
    final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }
}

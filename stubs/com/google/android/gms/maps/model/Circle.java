// Stand-in for the Maps SDK's Circle (play-services-maps for the support library is not served):
// keeps what it was drawn with.
package com.google.android.gms.maps.model;

public final class Circle {
    private LatLng mCenter;
    private final double mRadius;

    public Circle(CircleOptions options) {
        mCenter = options.mCenter;
        mRadius = options.mRadius;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public void setCenter(LatLng center) {
        mCenter = center;
    }

    public double getRadius() {
        return mRadius;
    }
}

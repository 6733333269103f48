// Stand-in for the Maps SDK's CircleOptions (play-services-maps for the support library is not
// served).
package com.google.android.gms.maps.model;

public final class CircleOptions {
    LatLng mCenter;
    double mRadius;
    int mStrokeColor;
    float mStrokeWidth;
    int mFillColor;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    /**
     * @param radius in metres
     */
    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }
}

// Stand-in for the Maps SDK's Marker (play-services-maps for the support library is not served):
// keeps its position, snippet and icon; its map holds the one open info window.
package com.google.android.gms.maps.model;

public final class Marker {
    /**
     * The map side of a marker: which marker's info window is open.
     */
    public interface InfoWindowHost {
        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final InfoWindowHost mHost;
    private final LatLng mPosition;
    private final String mSnippet;
    private BitmapDescriptor mIcon;

    public Marker(InfoWindowHost host, MarkerOptions options) {
        mHost = host;
        mPosition = options.mPosition;
        mSnippet = options.mSnippet;
        mIcon = options.mIcon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public void showInfoWindow() {
        mHost.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        mHost.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return mHost.isInfoWindowShown(this);
    }
}

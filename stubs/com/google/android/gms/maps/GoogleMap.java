// Stand-in for the Maps SDK's GoogleMap (play-services-maps for the support library is not
// served): draws nothing; keeps markers, circles and camera, and calls its listeners when the
// perform* and reportMyLocation methods stand in for a user's touch or a location fix.
package com.google.android.gms.maps;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nothing is drawn and no gesture or location fix reaches the listeners by itself: they fire only
 * when a caller uses a perform* method or reportMyLocation, and they run at once on the calling
 * thread, whereas the Maps SDK calls them on the main thread.
 */
public final class GoogleMap implements Marker.InfoWindowHost {
    public static final int MAP_TYPE_NORMAL = 1;

    private static final float DEFAULT_ZOOM = 2f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), DEFAULT_ZOOM);
    private boolean mMyLocationEnabled;

    private Marker mInfoWindowMarker;
    private View mInfoWindow;

    private InfoWindowAdapter mInfoWindowAdapter;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private OnMyLocationButtonClickListener mOnMyLocationButtonClickListener;
    private OnMyLocationChangeListener mOnMyLocationChangeListener;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * This only stores the flag and checks no permission, whereas the Maps SDK throws
     * SecurityException when location permission has not been granted.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /**
     * Nothing is drawn, so the padding changes nothing.
     */
    public void setPadding(int left, int top, int right, int bottom) {
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = Float.isNaN(update.mZoom) ? mCameraPosition.zoom : update.mZoom;
        mCameraPosition = new CameraPosition(update.mTarget, zoom);
    }

    /**
     * The camera gets there at once.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        mCircles.add(circle);
        return circle;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        mOnMyLocationButtonClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mOnMyLocationChangeListener = listener;
    }

    /**
     * A tap on a marker. Unless the listener consumes it, the map centres on the marker and opens
     * its info window.
     */
    public void performMarkerClick(Marker marker) {
        if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
    }

    /**
     * A tap on the map away from markers; it closes the open info window.
     */
    public void performMapClick(LatLng latLng) {
        if (mInfoWindowMarker != null) {
            hideInfoWindow(mInfoWindowMarker);
        }
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(latLng);
        }
    }

    public void performInfoWindowClick(Marker marker) {
        if (mOnInfoWindowClickListener != null) {
            mOnInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /**
     * @return whether the listener consumed the tap
     */
    public boolean performMyLocationButtonClick() {
        return mOnMyLocationButtonClickListener != null
                && mOnMyLocationButtonClickListener.onMyLocationButtonClick();
    }

    public void reportMyLocation(Location location) {
        if (mOnMyLocationChangeListener != null) {
            mOnMyLocationChangeListener.onMyLocationChange(location);
        }
    }

    /**
     * This only keeps the adapter's view and shows nothing; with no adapter, or when both adapter
     * methods return null, no view is kept, while the Maps SDK draws its default window then.
     */
    @Override
    public void showInfoWindow(Marker marker) {
        mInfoWindowMarker = marker;
        mInfoWindow = null;
        if (mInfoWindowAdapter != null) {
            mInfoWindow = mInfoWindowAdapter.getInfoWindow(marker);
            if (mInfoWindow == null) {
                mInfoWindow = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (mInfoWindowMarker == marker) {
            mInfoWindowMarker = null;
            mInfoWindow = null;
        }
    }

    @Override
    public boolean isInfoWindowShown(Marker marker) {
        return mInfoWindowMarker == marker;
    }
}

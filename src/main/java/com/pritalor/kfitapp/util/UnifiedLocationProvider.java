package com.pritalor.kfitapp.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.pritalor.kfitapp.DataController;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's location for the whole app, from every provider of the platform LocationManager
 * (updates from all but the passive one, which only hands on the others' fixes again).
 * Updates run once initialize(Context) has found the fine location permission, and pause while
 * the app is in the background (BaseActivity's onPause/onResume switch them).
 */
public class UnifiedLocationProvider {

    private static final long UPDATE_INTERVAL_MS = 10000;

    private static UnifiedLocationProvider sInstance;

    private final List<LocationCallback> mCallbacks = new ArrayList<>();
    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLastKnownLocation = location;
            // A copy, since a callback may remove itself.
            for (LocationCallback callback : new ArrayList<>(mCallbacks)) {
                callback.onReceivedCurrentLocation(location);
            }
        }

        // The three below are abstract before API 30.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private Context mContext;
    private LocationManager mLocationManager;
    private Location mLastKnownLocation;
    private boolean mInBackground;

    public static synchronized UnifiedLocationProvider getInstance() {
        if (sInstance == null) {
            sInstance = new UnifiedLocationProvider();
        }
        return sInstance;
    }

    /**
     * Starts the updates. Without the permission it stays uninitialized; call it again once the
     * permission is granted.
     */
    public void initialize(Context context) {
        mContext = context.getApplicationContext();
        if (isInitialized() || !hasRequiredPermission()) {
            return;
        }
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Comparators.LocationFreshnessComparator freshness = new Comparators.LocationFreshnessComparator();
        for (String provider : mLocationManager.getAllProviders()) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && (mLastKnownLocation == null || freshness.compare(location, mLastKnownLocation) > 0)) {
                mLastKnownLocation = location;
            }
        }
        if (!mInBackground) {
            requestUpdates();
        }
    }

    public boolean isInitialized() {
        return mLocationManager != null;
    }

    public boolean hasRequiredPermission() {
        Context context = getContext();
        return context != null && ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isGpsEnabled() {
        Context context = getContext();
        LocationManager locationManager = context == null ? null
                : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The latest location, or null when none is known yet.
     */
    public Location getLastKnownLocation() {
        return mLastKnownLocation;
    }

    /**
     * Takes a location the app got elsewhere, e.g. from the map.
     */
    public void updateLastKnownLocation(Location location) {
        mLastKnownLocation = location;
    }

    /**
     * The callback receives every new location until it is removed.
     */
    public void addLocationCallbacks(LocationCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeLocationCallbacks(LocationCallback callback) {
        mCallbacks.remove(callback);
    }

    public void switchToBackground() {
        mInBackground = true;
        if (isInitialized()) {
            mLocationManager.removeUpdates(mListener);
        }
    }

    public void switchToForeground() {
        mInBackground = false;
        if (isInitialized()) {
            requestUpdates();
        }
    }

    private void requestUpdates() {
        for (String provider : mLocationManager.getAllProviders()) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
            mLocationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0, mListener, Looper.getMainLooper());
        }
    }

    /**
     * The application until initialize has been called.
     */
    private Context getContext() {
        return mContext != null ? mContext : DataController.getInstance();
    }

    public interface LocationCallback {
        void onReceivedCurrentLocation(Location location);
    }
}

// Stand-in for the Maps SDK's OnMapReadyCallback (play-services-maps for the support library is
// not served).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
